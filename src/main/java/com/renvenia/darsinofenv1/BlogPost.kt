/*
 * Blog post parsed by Gson from the server's JSON: short_desc maps to shortDesc, and author and
 * content may be absent.
 */
package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

data class BlogPost(
    val id: Int,
    val title: String,
    @SerializedName("short_desc") val shortDesc: String,
    val author: String?,
    val thumbnail: String,
    val content: String?
)
