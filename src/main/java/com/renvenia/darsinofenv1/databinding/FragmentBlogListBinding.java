/*
 * Binds the fragment_blog_list layout to typed fields: a ConstraintLayout root holding a progress
 * bar, a RecyclerView and an error TextView. The inflate overloads create the view hierarchy and
 * pass it to bind. bind looks up the three children in a fixed order and either builds one
 * instance or throws, naming the first missing id.
 */
package com.renvenia.darsinofenv1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvenia.darsinofenv1.R;

public final class FragmentBlogListBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a ConstraintLayout, the type bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBarBlog;

  @NonNull
  public final RecyclerView rvBlog;

  @NonNull
  public final TextView tvErrorBlog;

  private FragmentBlogListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBarBlog, @NonNull RecyclerView rvBlog,
      @NonNull TextView tvErrorBlog) {
    this.rootView = rootView;
    this.progressBarBlog = progressBarBlog;
    this.rvBlog = rvBlog;
    this.tvErrorBlog = tvErrorBlog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlogListBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent provides layout params without being attached to; attachToParent true with
    // a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_blog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlogListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // Example: if progressBarBlog is found but rvBlog is not, id stays R.id.rvBlog, tvErrorBlog is
    // skipped, and the message names rvBlog.
    missingId: {
      id = R.id.progressBarBlog;
      ProgressBar progressBarBlog = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBlog == null) {
        break missingId;
      }

      id = R.id.rvBlog;
      RecyclerView rvBlog = ViewBindings.findChildViewById(rootView, id);
      if (rvBlog == null) {
        break missingId;
      }

      id = R.id.tvErrorBlog;
      TextView tvErrorBlog = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorBlog == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new FragmentBlogListBinding((ConstraintLayout) rootView, progressBarBlog, rvBlog,
          tvErrorBlog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
