/*
 * Gson model for one notification, where the image and action link may be null and is_cancellable
 * arrives as an integer flag.
 */
package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

data class NotificationItem(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("action_link") val actionLink: String?,
    @SerializedName("is_cancellable") val isCancellable: Int
)
