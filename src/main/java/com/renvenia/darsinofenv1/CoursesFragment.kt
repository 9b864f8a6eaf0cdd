/*
 * Shows a list of courses from the server in a RecyclerView, with a progress bar while loading and
 * an error text when something fails. onViewCreated binds the views and attaches a CourseAdapter
 * built over courseList, then calls fetchCourses. fetchCourses sends one GET request through
 * Volley, with the API key in a header. The response listener refills that same list in place and
 * notifies the adapter. Each fetch gets its own request queue, which onDestroyView stops.
 */
package com.renvenia.darsinofenv1

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import org.json.JSONException

class CoursesFragment : Fragment() {

    private lateinit var rvCourses: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvError: TextView
    private lateinit var courseAdapter: CourseAdapter
    /**
     * A val, so it is the same list object the adapter was given; each successful response clears
     * and refills it rather than replacing it.
     */
    private val courseList = mutableListOf<Course>()
    /** The queue of the current view's fetch; stopped with the view, so its threads end. */
    private var requestQueue: RequestQueue? = null

    // آدرس سرور و کلید امنیتی (Header)
    private val apiUrl = RetrofitClient.url("https://courses.example/app/app/api.php")
    /**
     * Sent as the X-API-KEY header on every request, through getHeaders below.
     */
    private val apiKey = "YOUR_API_KEY"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_courses, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // اتصال ویوها
        rvCourses = view.findViewById(R.id.rvCourses)
        progressBar = view.findViewById(R.id.progressBar)
        tvError = view.findViewById(R.id.tvError)

        // تنظیم RecyclerView
        rvCourses.layoutManager = LinearLayoutManager(context)
        // The adapter starts over an empty list and shows courses only after the response fills it
        // and notifyDataSetChanged runs.
        courseAdapter = CourseAdapter(courseList)
        rvCourses.adapter = courseAdapter

        // درخواست به سرور
        fetchCourses()
    }

    /**
     * Shows only the progress bar, then queues one request. Volley delivers to the listeners on
     * the main thread, so they touch the views directly.
     */
    private fun fetchCourses() {
        // نمایش لودینگ
        progressBar.visibility = View.VISIBLE
        tvError.visibility = View.GONE
        rvCourses.visibility = View.GONE

        // newRequestQueue starts the queue at once, so the request added at the end is sent as
        // soon as it is queued.
        val queue = Volley.newRequestQueue(context)
        requestQueue = queue

        // ارسال درخواست GET بدون Body
        val jsonRequest = object : JsonObjectRequest(
            Request.Method.GET,
            apiUrl,
            null,
            Response.Listener { response ->
                progressBar.visibility = View.GONE

                // Any missing key or wrong type throws JSONException from getString, getJSONObject
                // or getInt. That lands in the catch below, and the list stays hidden.
                try {
                    // بررسی وضعیت پاسخ
                    if (response.getString("status") == "success") {
                        // دریافت آرایه دوره‌ها از دیتا
                        val dataObj = response.getJSONObject("data")
                        val coursesArray = dataObj.getJSONArray("courses")

                        // Cleared only after status, data and courses were read, so a response
                        // lacking them leaves the old items in the list.
                        courseList.clear()
                        for (i in 0 until coursesArray.length()) {
                            val obj = coursesArray.getJSONObject(i)
                            // Every field except image_url is required. For example, one course
                            // without teacher throws and sends the whole response to the catch.
                            val course = Course(
                                id = obj.getInt("id"),
                                title = obj.getString("title"),
                                description = obj.getString("description"),
                                price = obj.getInt("price"),
                                price_formatted = obj.getString("price_formatted"),
                                teacher = obj.getString("teacher"),
                                image_url = obj.optString("image_url", "") // استفاده از optString برای جلوگیری از کرش اگر عکس نبود
                            )
                            courseList.add(course)
                        }
                        // The whole list was rebuilt, so every row is redrawn rather than
                        // individual changes being reported.
                        courseAdapter.notifyDataSetChanged() // آپدیت لیست
                        rvCourses.visibility = View.VISIBLE
                    } else {
                        // Reached when status is any string other than success. The list stays
                        // hidden.
                        tvError.text = "خطا: پاسخ ناموفق از سرور"
                        tvError.visibility = View.VISIBLE
                    }
                } catch (e: JSONException) {
                    Log.e("CoursesFragment", "JSON Parsing error: ${e.message}")
                    tvError.text = "خطا در پردازش اطلاعات دریافتی"
                    tvError.visibility = View.VISIBLE
                }
            },
            Response.ErrorListener { error ->
                progressBar.visibility = View.GONE
                // Volley calls this for timeouts and non-2xx HTTP statuses as well as lost
                // connectivity.
                tvError.text = "خطا در اتصال به شبکه. لطفا اینترنت خود را بررسی کنید."
                tvError.visibility = View.VISIBLE
                Log.e("CoursesFragment", "Volley error: ${error.message}")
            }) {

            // ارسال هدر امنیتی در اینجا
            override fun getHeaders(): MutableMap<String, String> {
                // A new map is built on each call and replaces Volley's default empty headers.
                val headers = HashMap<String, String>()
                headers["X-API-KEY"] = apiKey
                return headers
            }
        }

        queue.add(jsonRequest)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ?. skips the call when no fetch has run, since requestQueue is then still null.
        requestQueue?.stop()
    }
}
