package com.renvenia.darsinofenv1

/**
 * type is "course" for a course; any other value opens the item as a blog post.
 */
data class SearchItem(
    val id: Int,
    val title: String,
    val type: String
)
