package com.renvenia.darsinofenv1

// مدل داده
data class HomeBlogsResponse(val status: String, val data: List<BlogItem>)
