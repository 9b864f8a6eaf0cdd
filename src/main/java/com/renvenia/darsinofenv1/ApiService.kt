/*
 * Declares the Retrofit calls the app makes to its PHP backend, each returning an unstarted Call
 * that the caller must enqueue or execute. Three backend scripts handle several operations each,
 * chosen by an action value: ai_assistant.php and home_api.php read it as a form or multipart
 * field, and all_api.php reads it as a query parameter. The course-detail and blog endpoints take
 * no action. Keys are sent in three ways depending on the endpoint: as an api_key query, an
 * X-API-KEY header or an X-Api-Key header.
 */
package com.renvenia.darsinofenv1

import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {
    @GET("check_update.php")
    fun checkUpdate(): Call<UpdateResponse>

    @FormUrlEncoded
    @POST("ai_assistant.php")
    fun verifyLicense(
        @Field("action") action: String,
        @Field("license_key") licenseKey: String
    ): Call<AiResponse>

    /**
     * The file part is nullable, and Retrofit leaves out a null part, so the same call also sends
     * text-only messages; the text fields must be prebuilt RequestBody values.
     */
    @Multipart
    @POST("ai_assistant.php")
    fun sendChatWithFile(
        @Part("action") action: RequestBody,
        @Part("license_key") licenseKey: RequestBody,
        @Part("message") message: RequestBody,
        @Part file: MultipartBody.Part?
    ): Call<AiResponse>

    /**
     * Unlike verifyLicense, the license key comes before the action here, so callers passing
     * arguments by position must keep this order.
     */
    @FormUrlEncoded
    @POST("ai_assistant.php")
    fun getChatHistory(
        @Field("license_key") licenseKey: String,
        @Field("action") action: String
    ): Call<HistoryResponse>

    /**
     * The home_api.php calls default their action, so Kotlin callers can invoke them with no
     * arguments.
     */
    @FormUrlEncoded
    @POST("home_api.php")
    fun getSliders(
        @Field("action") action: String = "get_sliders"
    ): Call<SliderResponse>

    @FormUrlEncoded
    @POST("home_api.php")
    fun getLatestCourses(
        @Field("action") action: String = "get_latest_courses"
    ): Call<HomeCoursesResponse>

    @FormUrlEncoded
    @POST("home_api.php")
    fun getLatestBlogs(
        @Field("action") action: String = "get_latest_blogs"
    ): Call<HomeBlogsResponse>

    @FormUrlEncoded
    @POST("home_api.php")
    fun searchContent(
        @Field("query") query: String,
        @Field("action") action: String = "search"
    ): Call<SearchResponse>

    @GET("get_course_detail.php")
    fun getCourseDetail(
        @Query("api_key") apiKey: String,
        @Query("id") courseId: Int
    ): Call<CourseDetailResponse>

    /**
     * The list and detail calls hit the same script; adding the id query selects a single post.
     */
    @GET("api_blog.php")
    fun getBlogPosts(
        @Header("X-API-KEY") apiKey: String
    ): Call<List<BlogPost>>

    @GET("api_blog.php")
    fun getBlogPostDetail(
        @Header("X-API-KEY") apiKey: String,
        @Query("id") postId: Int
    ): Call<BlogPost>

    /**
     * The all_api.php calls put the action in the query string and send their data as a request
     * body, which Retrofit serializes with its configured converter.
     */
    @POST("all_api.php")
    fun chargeWalletMyket(
        @Header("X-Api-Key") apiSecret: String,
        @Query("action") action: String = "charge_wallet_myket",
        @Body body: HashMap<String, Any>
    ): Call<ChargeWalletResponse>

    @POST("all_api.php")
    fun chargeWalletBazaar(
        @Header("X-Api-Key") apiSecret: String,
        @Query("action") action: String = "charge_wallet_bazaar",
        @Body body: HashMap<String, Any>
    ): Call<ChargeWalletResponse>

    @POST("all_api.php")
    fun getUserInfo(
        @Header("X-Api-Key") apiSecret: String,
        @Query("action") action: String = "get_user_info",
        @Body body: HashMap<String, String>
    ): Call<UserInfoResponse>

    @POST("all_api.php")
    fun buyCourseWithWallet(
        @Header("X-Api-Key") apiSecret: String,
        @Query("action") action: String = "buy_course_with_wallet",
        @Body request: BuyCourseRequest
    ): Call<BuyCourseResponse>

    @POST("all_api.php")
    fun sendOtp(
        @Header("X-Api-Key") apiSecret: String,
        @Query("action") action: String = "send_otp",
        @Body body: HashMap<String, String>
    ): Call<GeneralResponse>

    @POST("all_api.php")
    fun verifyOtp(
        @Header("X-Api-Key") apiSecret: String,
        @Query("action") action: String = "verify_otp",
        @Body body: HashMap<String, String>
    ): Call<JsonObject>

    @POST("all_api.php")
    fun updateProfile(
        @Header("X-Api-Key") apiSecret: String,
        @Query("action") action: String = "update_profile",
        @Body body: HashMap<String, String>
    ): Call<SimpleResponse>

    // بررسی نوتیفیکیشن‌ها
    @POST("all_api.php")
    fun checkNotifications(
        @Query("action") action: String = "check_notifications",
        @Body body: Map<String, Int>
    ): Call<NotificationResponse>
}
