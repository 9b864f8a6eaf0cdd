/*
 * Builds the navigation action from the courses screen to the course detail screen. It packs the
 * course id into the argument Bundle under the key courseId.
 */
package com.renvenia.darsinofenv1

import android.os.Bundle
import androidx.navigation.NavDirections

class CoursesFragmentDirections private constructor() {
  private data class ActionNavCoursesToCourseDetailFragment(
    public val courseId: Int
  ) : NavDirections {
    public override val actionId: Int = R.id.action_nav_courses_to_courseDetailFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("courseId", this.courseId)
        return result
      }
  }

  public companion object {
    /**
     * The only way to create this action, because both the outer constructor and the data class
     * are private.
     */
    public fun actionNavCoursesToCourseDetailFragment(courseId: Int): NavDirections =
        ActionNavCoursesToCourseDetailFragment(courseId)
  }
}
