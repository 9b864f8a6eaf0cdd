/*
 * Compact course entry with a Long price and an optional teacher name.
 */
package com.renvenia.darsinofenv1

data class CourseItem(
    val id: Int,
    val title: String,
    val teacher: String?,
    val price: Long,
    val thumbnail: String
)
