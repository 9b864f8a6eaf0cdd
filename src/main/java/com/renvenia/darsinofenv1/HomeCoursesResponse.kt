package com.renvenia.darsinofenv1

// کلاس پاسخ کلی
data class HomeCoursesResponse(
    val status: String,
    val data: List<CourseItem>
)
