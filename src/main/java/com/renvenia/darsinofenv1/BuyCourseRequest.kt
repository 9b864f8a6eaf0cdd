/*
 * Request body for buying a course, sent with the keys api_token and course_id.
 */
package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

data class BuyCourseRequest(
    @SerializedName("api_token") val token: String,
    @SerializedName("course_id") val courseId: Int
)
