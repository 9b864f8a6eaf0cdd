/*
 * Gson envelope carrying a status, a message and the list of notification items.
 */
package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: List<NotificationItem> = emptyList()
)
