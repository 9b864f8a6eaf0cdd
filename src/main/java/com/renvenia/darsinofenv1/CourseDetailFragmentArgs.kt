/*
 * Carries the required courseId between navigation destinations and rebuilds it from a Bundle.
 */
package com.renvenia.darsinofenv1

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for CourseDetailFragment; navArgs() reads them through fromBundle.
 */
data class CourseDetailFragmentArgs(
  val courseId: Int
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CourseDetailFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(CourseDetailFragmentArgs::class.java.classLoader)
      // A missing key throws, rather than letting getInt quietly return 0 for an absent key.
      if (!bundle.containsKey("courseId")) {
        throw IllegalArgumentException("Required argument \"courseId\" is missing and does not have an android:defaultValue")
      }
      return CourseDetailFragmentArgs(bundle.getInt("courseId"))
    }
  }
}
