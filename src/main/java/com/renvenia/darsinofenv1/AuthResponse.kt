/*
 * Auth reply with a numeric status and a message; data may be null.
 */
package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("status")
    val status: Int,

    @SerializedName("message")
    val message: String,

    @SerializedName("data")
    val data: AuthData? = null
)
