/*
 * Builds the navigation directions used to leave the home destination. Each companion factory
 * wraps an Int id in a private NavDirections object. That object's actionId selects the navigation
 * action, and its arguments getter packs the id into a Bundle under a fixed key.
 */
package com.renvenia.darsinofenv1

import android.os.Bundle
import androidx.navigation.NavDirections

class HomeFragmentDirections private constructor() {
  private data class ActionNavHomeToCourseDetailFragment(
    public val courseId: Int,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_nav_home_to_courseDetailFragment

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so separate callers never share or change one
        // instance.
        val result = Bundle()
        result.putInt("courseId", this.courseId)
        return result
      }
  }

  private data class ActionNavHomeToBlogDetailFragment(
    public val postId: Int,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_nav_home_to_blogDetailFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("postId", this.postId)
        return result
      }
  }

  public companion object {
    public fun actionNavHomeToCourseDetailFragment(courseId: Int): NavDirections =
        ActionNavHomeToCourseDetailFragment(courseId)

    public fun actionNavHomeToBlogDetailFragment(postId: Int): NavDirections =
        ActionNavHomeToBlogDetailFragment(postId)
  }
}
