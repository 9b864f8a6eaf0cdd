/*
 * One chat entry: isUser selects the row layout, and imageUrl defaults to null for text-only
 * messages.
 */
package com.renvenia.darsinofenv1

data class ChatMessage(
    val text: String,
    val isUser: Boolean,
    val imageUrl: String? = null
)
