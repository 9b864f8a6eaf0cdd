/*
 * Gson model for replies that carry only a numeric status and a message.
 */
package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

data class SimpleResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String
)
