package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields from matching JSON keys; keys absent from the JSON leave nullable fields null.
 */
data class UserData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("full_name") val full_name: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("role") val role: String?,
    @SerializedName("balance") val balance: Int? // به عنوان Int در نظر گرفته شده است.
)
