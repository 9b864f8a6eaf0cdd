/*
 * Holds the api_token from an auth reply; it may be null.
 */
package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

data class AuthData(
    @SerializedName("api_token")
    val api_token: String?
)
