/*
 * Wraps a search answer: a status string plus the matching items.
 */
package com.renvenia.darsinofenv1

data class SearchResponse(
    val status: String,
    val data: List<SearchItem>
)
