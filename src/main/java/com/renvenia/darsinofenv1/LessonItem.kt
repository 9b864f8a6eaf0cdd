/*
 * Holds one lesson's data, where duration and file_url may be null.
 */
package com.renvenia.darsinofenv1

data class LessonItem(
    val id: Int,
    val lesson_title: String,
    val duration: String?,
    val is_free: Boolean,
    val file_url: String?
)
