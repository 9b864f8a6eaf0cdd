package com.renvenia.darsinofenv1

// مدل کلی پاسخ سرور
data class HistoryResponse(
    val status: String,
    val data: List<HistoryItem>,
    val message: String? = null
)
