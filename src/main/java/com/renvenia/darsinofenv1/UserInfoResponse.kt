package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

// ساختار کلی پاسخ اطلاعات کاربر
data class UserInfoResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("data") val data: UserData
)
