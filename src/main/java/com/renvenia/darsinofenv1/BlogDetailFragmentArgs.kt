/*
 * Carries the single required postId between navigation and BlogDetailFragment, converting it to
 * and from a Bundle or a SavedStateHandle under the key "postId". Both factory methods throw
 * IllegalArgumentException when the key is absent. The SavedStateHandle path also throws when the
 * key maps to null, so a constructed instance holds a real Int.
 */
package com.renvenia.darsinofenv1

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for BlogDetailFragment, with their validation logic.
 */
data class BlogDetailFragmentArgs(
  val postId: Int
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("postId", this.postId)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("postId", this.postId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BlogDetailFragmentArgs {
      bundle.setClassLoader(BlogDetailFragmentArgs::class.java.classLoader)
      val __postId : Int
      if (bundle.containsKey("postId")) {
        // Presence is checked first, so a missing key throws instead of quietly turning into
        // getInt's default of 0.
        __postId = bundle.getInt("postId")
      } else {
        throw IllegalArgumentException("Required argument \"postId\" is missing and does not have an android:defaultValue")
      }
      return BlogDetailFragmentArgs(__postId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BlogDetailFragmentArgs {
      val __postId : Int?
      if (savedStateHandle.contains("postId")) {
        // Read as Int? so that a stored null can be caught and rejected on the next line.
        __postId = savedStateHandle["postId"]
        if (__postId == null) {
          throw IllegalArgumentException("Argument \"postId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"postId\" is missing and does not have an android:defaultValue")
      }
      return BlogDetailFragmentArgs(__postId)
    }
  }
}
