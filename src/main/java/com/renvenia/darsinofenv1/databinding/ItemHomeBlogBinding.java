/*
 * Binds the item_home_blog layout, whose root is a CardView, to one image view and two text views
 * found by ID. Both inflate overloads hand the inflated root to bind. bind checks ivBlogImage,
 * tvBlogDesc and tvBlogTitle in that order before calling the private constructor.
 */
package com.renvenia.darsinofenv1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvenia.darsinofenv1.R;

public final class ItemHomeBlogBinding implements ViewBinding {
  /**
   * The root is itself the CardView, so getRoot returns CardView and bind casts to it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivBlogImage;

  @NonNull
  public final TextView tvBlogDesc;

  @NonNull
  public final TextView tvBlogTitle;

  private ItemHomeBlogBinding(@NonNull CardView rootView, @NonNull ImageView ivBlogImage,
      @NonNull TextView tvBlogDesc, @NonNull TextView tvBlogTitle) {
    this.rootView = rootView;
    this.ivBlogImage = ivBlogImage;
    this.tvBlogDesc = tvBlogDesc;
    this.tvBlogTitle = tvBlogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeBlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the card root. With attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.item_home_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeBlogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path on the first missing view.
    int id;
    // After a break, id holds the ID of the view that was not found.
    missingId: {
      id = R.id.ivBlogImage;
      ImageView ivBlogImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBlogImage == null) {
        break missingId;
      }

      id = R.id.tvBlogDesc;
      TextView tvBlogDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBlogDesc == null) {
        break missingId;
      }

      id = R.id.tvBlogTitle;
      TextView tvBlogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBlogTitle == null) {
        break missingId;
      }

      return new ItemHomeBlogBinding((CardView) rootView, ivBlogImage, tvBlogDesc, tvBlogTitle);
    }
    // If tvBlogDesc and tvBlogTitle are both missing, only tvBlogDesc is reported, because its
    // lookup comes first and breaks out before tvBlogTitle is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
