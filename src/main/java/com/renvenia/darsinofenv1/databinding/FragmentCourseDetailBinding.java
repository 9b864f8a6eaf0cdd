/*
 * Binds the fragment_course_detail layout, whose RelativeLayout root holds nine required views.
 * These are a pay button inside a LinearLayout container, two ImageViews, a progress bar, a
 * RecyclerView, two TextViews and a VideoView. Either inflate overload builds the hierarchy and
 * hands it to bind. bind checks the nine ids in order and builds one instance, or throws naming
 * the first id it cannot find. Once set, the fields keep the same view objects for the life of the
 * instance.
 */
package com.renvenia.darsinofenv1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvenia.darsinofenv1.R;

public final class FragmentCourseDetailBinding implements ViewBinding {
  /**
   * This field is private and exposed only by getRoot, typed as RelativeLayout to match the cast
   * in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final ImageView ivCourseThumbnail;

  @NonNull
  public final ImageView ivPlayOverlay;

  /**
   * layoutBottomPay is bound as a separate field even though it is a container. The layout
   * therefore has to give it an id, or bind fails.
   */
  @NonNull
  public final LinearLayout layoutBottomPay;

  @NonNull
  public final ProgressBar progressBarCourse;

  @NonNull
  public final RecyclerView rvLessons;

  @NonNull
  public final TextView tvCourseDescription;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final VideoView vvCourseVideo;

  /**
   * The constructor is private; bind is the only caller, and it supplies only views it has already
   * checked for null.
   */
  private FragmentCourseDetailBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPay,
      @NonNull ImageView ivCourseThumbnail, @NonNull ImageView ivPlayOverlay,
      @NonNull LinearLayout layoutBottomPay, @NonNull ProgressBar progressBarCourse,
      @NonNull RecyclerView rvLessons, @NonNull TextView tvCourseDescription,
      @NonNull TextView tvCourseTitle, @NonNull VideoView vvCourseVideo) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.ivCourseThumbnail = ivCourseThumbnail;
    this.ivPlayOverlay = ivPlayOverlay;
    this.layoutBottomPay = layoutBottomPay;
    this.progressBarCourse = progressBarCourse;
    this.rvLessons = rvLessons;
    this.tvCourseDescription = tvCourseDescription;
    this.tvCourseTitle = tvCourseTitle;
    this.vvCourseVideo = vvCourseVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while passing false for attach means layout params are resolved
    // from parent but no attach happens yet. parent must be non-null whenever attachToParent is
    // true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_course_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads funnel into bind, so a missing id fails here exactly as a direct bind
    // call would.
    return bind(root);
  }

  @NonNull
  public static FragmentCourseDetailBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // The break carries control past the constructor call with id left at the failing lookup.
    // Example: with btnPay and both ImageViews present but layoutBottomPay absent, id is
    // R.id.layoutBottomPay, and the five later views are never looked up.
    missingId: {
      id = R.id.btnPay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.ivCourseThumbnail;
      ImageView ivCourseThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivCourseThumbnail == null) {
        break missingId;
      }

      id = R.id.ivPlayOverlay;
      ImageView ivPlayOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayOverlay == null) {
        break missingId;
      }

      id = R.id.layoutBottomPay;
      LinearLayout layoutBottomPay = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomPay == null) {
        break missingId;
      }

      id = R.id.progressBarCourse;
      ProgressBar progressBarCourse = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCourse == null) {
        break missingId;
      }

      id = R.id.rvLessons;
      RecyclerView rvLessons = ViewBindings.findChildViewById(rootView, id);
      if (rvLessons == null) {
        break missingId;
      }

      id = R.id.tvCourseDescription;
      TextView tvCourseDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDescription == null) {
        break missingId;
      }

      id = R.id.tvCourseTitle;
      TextView tvCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.vvCourseVideo;
      VideoView vvCourseVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvCourseVideo == null) {
        break missingId;
      }

      // Runs only after all nine lookups return non-null. A root that is not a RelativeLayout
      // throws ClassCastException here.
      return new FragmentCourseDetailBinding((RelativeLayout) rootView, btnPay, ivCourseThumbnail,
          ivPlayOverlay, layoutBottomPay, progressBarCourse, rvLessons, tvCourseDescription,
          tvCourseTitle, vvCourseVideo);
    }
    // The exception message uses the resource name resolved from id, so the first missing view can
    // be identified without a lookup table.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
