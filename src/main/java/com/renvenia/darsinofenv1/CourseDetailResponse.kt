/*
 * Course details from the server: price is a Long, and video_url and lessons may be absent.
 */
package com.renvenia.darsinofenv1

data class CourseDetailResponse(
    val id: Int,
    val title: String,
    val description: String,
    val price: Long,
    val video_url: String?,
    val thumbnail: String,
    val lessons: List<LessonItem>?
)
