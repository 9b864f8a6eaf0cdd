/*
 * Binds the fragment_blog_detail layout to typed fields: an ImageView, a ProgressBar, a title
 * TextView and a WebView under a ScrollView root. Inflating and binding an existing view both
 * finish in bind. bind fetches the four children in order and returns a single instance with final
 * fields, or throws an exception naming the first id it could not find.
 */
package com.renvenia.darsinofenv1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvenia.darsinofenv1.R;

public final class FragmentBlogDetailBinding implements ViewBinding {
  /**
   * This field is reached only through getRoot and is typed as ScrollView, which is the class bind
   * casts the root to.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivDetailThumbnail;

  @NonNull
  public final ProgressBar progressBarDetail;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final WebView wvDetailContent;

  private FragmentBlogDetailBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivDetailThumbnail, @NonNull ProgressBar progressBarDetail,
      @NonNull TextView tvDetailTitle, @NonNull WebView wvDetailContent) {
    this.rootView = rootView;
    this.ivDetailThumbnail = ivDetailThumbnail;
    this.progressBarDetail = progressBarDetail;
    this.tvDetailTitle = tvDetailTitle;
    this.wvDetailContent = wvDetailContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlogDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so it neither borrows layout params from a container nor
    // attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is added to separately below, and it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_blog_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlogDetailBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // On the first null lookup the break leaves id at that view's id. Example: if the thumbnail
    // and progress bar are present but the title is not, id is R.id.tvDetailTitle and
    // wvDetailContent is never searched for.
    missingId: {
      id = R.id.ivDetailThumbnail;
      ImageView ivDetailThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailThumbnail == null) {
        break missingId;
      }

      id = R.id.progressBarDetail;
      ProgressBar progressBarDetail = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDetail == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.wvDetailContent;
      WebView wvDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (wvDetailContent == null) {
        break missingId;
      }

      // Passing a root that is not a ScrollView makes this cast throw ClassCastException even when
      // every child was found.
      return new FragmentBlogDetailBinding((ScrollView) rootView, ivDetailThumbnail,
          progressBarDetail, tvDetailTitle, wvDetailContent);
    }
    // The exception carries the readable resource name rather than the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
