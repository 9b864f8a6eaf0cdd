/*
 * Binds the item_home_course layout, a CardView root with one ImageView and three TextViews, found
 * by ID in bind. Each inflate overload passes its root to bind. The private constructor runs only
 * when all four lookups return a view, checked in the order ivCourseImage, tvCourseTitle,
 * tvInstructor, tvPrice.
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

public final class ItemHomeCourseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivCourseImage;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final TextView tvInstructor;

  @NonNull
  public final TextView tvPrice;

  private ItemHomeCourseBinding(@NonNull CardView rootView, @NonNull ImageView ivCourseImage,
      @NonNull TextView tvCourseTitle, @NonNull TextView tvInstructor, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivCourseImage = ivCourseImage;
    this.tvCourseTitle = tvCourseTitle;
    this.tvInstructor = tvInstructor;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the return value as the card root. addView then attaches it,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCourseBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path on the first missing view.
    int id;
    // id is overwritten before every lookup so the code after the block can name the failing one.
    missingId: {
      id = R.id.ivCourseImage;
      ImageView ivCourseImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCourseImage == null) {
        break missingId;
      }

      id = R.id.tvCourseTitle;
      TextView tvCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.tvInstructor;
      TextView tvInstructor = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructor == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The CardView cast fails with ClassCastException if a root of another type is passed.
      return new ItemHomeCourseBinding((CardView) rootView, ivCourseImage, tvCourseTitle,
          tvInstructor, tvPrice);
    }
    // Example: with tvInstructor absent, the first two lookups pass and id becomes
    // R.id.tvInstructor. The message then carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
