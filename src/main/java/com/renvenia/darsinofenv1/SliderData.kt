/*
 * One slide from the server; the JSON target_link field maps to the nullable link.
 */
package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

data class SliderData(
    val id: Int,
    @SerializedName("image_url") val image_url: String,
    @SerializedName("target_link") val link: String?, // دریافت لینک
    val title: String?
)
