/*
 * Server reply to a course purchase: a numeric status, an optional message, and optional data
 * holding a license key and a needed_amount figure.
 */
package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

data class BuyCourseResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: BuyCourseData?
)

data class BuyCourseData(
    @SerializedName("license_key") val licenseKey: String?,
    @SerializedName("needed_amount") val neededAmount: Int
)
