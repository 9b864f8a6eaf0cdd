/*
 * Holds one blog list entry parsed by Gson; only date and short_desc are declared nullable.
 */
package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

data class BlogItem(
    val id: Int,
    val title: String,
    val thumbnail: String,
    val date: String?,
    @SerializedName("short_desc") val short_desc: String?
)
