package com.renvenia.darsinofenv1

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the one ApiService of the app, built on first use.
 */
object RetrofitClient {
    /** System property naming the server's origin (e.g. http://127.0.0.1:8080) in place of the placeholder host. */
    const val SERVER_SETTING = "darsinofen.server"

    /** Returns defaultUrl with its scheme and host replaced by the SERVER_SETTING origin, when that is set. */
    fun url(defaultUrl: String): String =
        System.getProperty(SERVER_SETTING)?.let { defaultUrl.replaceFirst(Regex("^https?://[^/]+"), it.trimEnd('/')) } ?: defaultUrl

    val instance: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(url("https://courses.example/app/api/"))
            .addConverterFactory(GsonConverterFactory.create())
            // Callbacks run on the main thread, as the fragments that enqueue them expect.
            .callbackExecutor(Executor { Handler(Looper.getMainLooper()).post(it) })
            .build()
            .create(ApiService::class.java)
    }
}
