/*
 * Gson wrapper for the slider list, with status kept as a string.
 */
package com.renvenia.darsinofenv1

data class SliderResponse(
    val status: String,
    val data: List<SliderData>
)
