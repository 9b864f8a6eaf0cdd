/*
 * Gson response envelope whose status is numeric and whose data is left untyped.
 */
package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

data class GeneralResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: Any? = null
)
