package com.renvenia.darsinofenv1

// فایل: UpdateResponse.kt
data class UpdateResponse(
    val status: String,
    val latest_version_code: Int,
    val latest_version_name: String,
    val force_update: Boolean,
    val change_log: String,
    val market_link: String
)
