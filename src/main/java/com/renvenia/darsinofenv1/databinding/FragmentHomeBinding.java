/*
 * Gives typed, final references to the fifteen views of the fragment_home layout: the root
 * RelativeLayout and fourteen named children. Both inflate overloads end in bind. bind looks up
 * every child by ID and only then calls the private constructor, so an instance exists only when
 * every view was found. A missing child stops construction with a NullPointerException naming that
 * ID. A root of another type fails at the RelativeLayout cast. getRoot hands back the root view
 * the layout was inflated into.
 */
package com.renvenia.darsinofenv1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renvenia.darsinofenv1.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardHeaderWallet;

  @NonNull
  public final CardView cardSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView imgClearSearch;

  @NonNull
  public final ImageView imgUserProfile;

  @NonNull
  public final ImageView imgWalletIcon;

  @NonNull
  public final LinearLayout layoutWalletInfo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvLatestBlogs;

  @NonNull
  public final RecyclerView rvLatestCourses;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final ViewPager2 sliderViewPager;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvWalletBalance;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardHeaderWallet, @NonNull CardView cardSearch, @NonNull EditText etSearch,
      @NonNull ImageView imgClearSearch, @NonNull ImageView imgUserProfile,
      @NonNull ImageView imgWalletIcon, @NonNull LinearLayout layoutWalletInfo,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvLatestBlogs,
      @NonNull RecyclerView rvLatestCourses, @NonNull RecyclerView rvSearchResults,
      @NonNull ViewPager2 sliderViewPager, @NonNull TextView tvUserName,
      @NonNull TextView tvWalletBalance) {
    this.rootView = rootView;
    this.cardHeaderWallet = cardHeaderWallet;
    this.cardSearch = cardSearch;
    this.etSearch = etSearch;
    this.imgClearSearch = imgClearSearch;
    this.imgUserProfile = imgUserProfile;
    this.imgWalletIcon = imgWalletIcon;
    this.layoutWalletInfo = layoutWalletInfo;
    this.progressBar = progressBar;
    this.rvLatestBlogs = rvLatestBlogs;
    this.rvLatestCourses = rvLatestCourses;
    this.rvSearchResults = rvSearchResults;
    this.sliderViewPager = sliderViewPager;
    this.tvUserName = tvUserName;
    this.tvWalletBalance = tvWalletBalance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand lets parent still supply layout params while
    // the value kept is the layout root. When LayoutInflater attaches, it returns the parent
    // instead, which is not what bind needs.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path on the first missing view.
    int id;
    // The labeled block lets one error path serve all fourteen lookups. id is set before each
    // lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.cardHeaderWallet;
      CardView cardHeaderWallet = ViewBindings.findChildViewById(rootView, id);
      if (cardHeaderWallet == null) {
        break missingId;
      }

      id = R.id.cardSearch;
      CardView cardSearch = ViewBindings.findChildViewById(rootView, id);
      if (cardSearch == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.imgClearSearch;
      ImageView imgClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgClearSearch == null) {
        break missingId;
      }

      id = R.id.imgUserProfile;
      ImageView imgUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgUserProfile == null) {
        break missingId;
      }

      id = R.id.imgWalletIcon;
      ImageView imgWalletIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgWalletIcon == null) {
        break missingId;
      }

      id = R.id.layoutWalletInfo;
      LinearLayout layoutWalletInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutWalletInfo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvLatestBlogs;
      RecyclerView rvLatestBlogs = ViewBindings.findChildViewById(rootView, id);
      if (rvLatestBlogs == null) {
        break missingId;
      }

      id = R.id.rvLatestCourses;
      RecyclerView rvLatestCourses = ViewBindings.findChildViewById(rootView, id);
      if (rvLatestCourses == null) {
        break missingId;
      }

      id = R.id.rvSearchResults;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.sliderViewPager;
      ViewPager2 sliderViewPager = ViewBindings.findChildViewById(rootView, id);
      if (sliderViewPager == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvWalletBalance;
      TextView tvWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletBalance == null) {
        break missingId;
      }

      // Reached only when all fourteen children were found. The cast still throws
      // ClassCastException if the given root is not a RelativeLayout.
      return new FragmentHomeBinding((RelativeLayout) rootView, cardHeaderWallet, cardSearch,
          etSearch, imgClearSearch, imgUserProfile, imgWalletIcon, layoutWalletInfo, progressBar,
          rvLatestBlogs, rvLatestCourses, rvSearchResults, sliderViewPager, tvUserName,
          tvWalletBalance);
    }
    // Lookups run in the order written, so only the first absent view is reported. For example, if
    // etSearch and tvUserName are both missing, cardHeaderWallet and cardSearch are found, and id
    // is R.id.etSearch at the break. The message then ends with a name of the form
    // package:id/etSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
