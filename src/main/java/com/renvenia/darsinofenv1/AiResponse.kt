/*
 * Reply from the assistant endpoint; message and reply may be null.
 */
package com.renvenia.darsinofenv1

data class AiResponse(
    val status: String,
    val message: String?,
    val reply: String?
)
