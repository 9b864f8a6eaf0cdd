package com.renvenia.darsinofenv1

// مدل هر پیام در تاریخچه
data class HistoryItem(
    val role: String,
    val message: String,
    val file_url: String?
)
