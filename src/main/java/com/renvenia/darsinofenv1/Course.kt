/*
 * Course as listed; the snake_case property names match the JSON keys Gson reads without
 * annotations.
 */
package com.renvenia.darsinofenv1

data class Course(
    val id: Int,
    val title: String,
    val description: String,
    val price: Int,
    val price_formatted: String,
    val teacher: String,
    val image_url: String
)
