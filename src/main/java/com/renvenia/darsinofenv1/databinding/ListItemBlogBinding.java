/*
 * Gives typed access to the list_item_blog card: a CardView root holding a thumbnail ImageView and
 * title, author and short-description TextViews. Both inflate overloads lead into bind. bind
 * checks the four children in the order thumbnail, author, short description, title, and throws on
 * the first one missing. Every path therefore yields either a binding with all four views set or
 * an exception.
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

public final class ListItemBlogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivBlogThumbnail;

  @NonNull
  public final TextView tvBlogAuthor;

  @NonNull
  public final TextView tvBlogShortDesc;

  @NonNull
  public final TextView tvBlogTitle;

  /**
   * Only bind calls this constructor, after all four children were found.
   */
  private ListItemBlogBinding(@NonNull CardView rootView, @NonNull ImageView ivBlogThumbnail, @NonNull TextView tvBlogAuthor, @NonNull TextView tvBlogShortDesc, @NonNull TextView tvBlogTitle) {
    this.rootView = rootView;
    this.ivBlogThumbnail = ivBlogThumbnail;
    this.tvBlogAuthor = tvBlogAuthor;
    this.tvBlogShortDesc = tvBlogShortDesc;
    this.tvBlogTitle = tvBlogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the root as CardView instead of a plain View.
    return rootView;
  }

  @NonNull
  public static ListItemBlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to the parent by hand, so bind always sees the
    // card itself as the root.
    View root = inflater.inflate(R.layout.list_item_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBlogBinding bind(@NonNull View rootView) {
    // After any break, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.ivBlogThumbnail;
      ImageView ivBlogThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivBlogThumbnail == null) {
        break missingId;
      }

      id = R.id.tvBlogAuthor;
      TextView tvBlogAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvBlogAuthor == null) {
        break missingId;
      }

      id = R.id.tvBlogShortDesc;
      TextView tvBlogShortDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBlogShortDesc == null) {
        break missingId;
      }

      // The title is checked last, so when both the author and the title are missing, the error
      // names the author.
      id = R.id.tvBlogTitle;
      TextView tvBlogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBlogTitle == null) {
        break missingId;
      }

      // The cast throws if the layout's root is not a CardView.
      return new ListItemBlogBinding((CardView) rootView, ivBlogThumbnail, tvBlogAuthor, tvBlogShortDesc, tvBlogTitle);
    }
    // The missing id is turned into its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
