/*
 * Builds the home screen: a header reflecting the login session, an auto-advancing banner slider,
 * horizontal lists of the latest courses and blog posts, and a live search box. onViewCreated
 * starts the first round of requests, and each answer fills its part of the view only if the view
 * still exists. SessionManager is the shared state: the header reads from it, and the user-info
 * refresh in onResume writes to it or clears it. Navigation to detail screens goes through the
 * generated HomeFragmentDirections, and the slider timer is stopped in onPause and onDestroyView.
 */
package com.renvenia.darsinofenv1

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.renvenia.darsinofenv1.databinding.FragmentHomeBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; async callbacks test this field rather
     * than binding, because binding throws when it is null.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!

    /**
     * Tied to the main looper, so the slider runnable changes the ViewPager2 on the UI thread.
     */
    private val sliderHandler = Handler(Looper.getMainLooper())
    /**
     * Stays null until a non-empty slider list arrives, so the lifecycle methods that cancel it do
     * nothing before then.
     */
    private var sliderRunnable: Runnable? = null

    private lateinit var sessionManager: SessionManager
    private lateinit var searchAdapter: SearchAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be set before updateHeaderUI here and before onResume, which reads it without
        // checking.
        sessionManager = SessionManager(requireContext())

        setupSearch()
        fetchSliders()
        fetchLatestCourses()
        fetchLatestBlogs()

        updateHeaderUI()
    }

    override fun onResume() {
        super.onResume()
        // Logged-in users get a server refresh of their cached profile; guests only get the header
        // redrawn from local state.
        if (sessionManager.isLoggedIn()) {
            fetchUserInfoAndUpdateHeader()
        } else {
            updateHeaderUI()
        }
    }

    private fun fetchUserInfoAndUpdateHeader() {
        val token = sessionManager.getToken()
        // A logged-in flag with no stored token falls back to drawing whatever the session
        // currently holds.
        if (token == null) {
            updateHeaderUI()
            return
        }

        val body = HashMap<String, String>()
        body["api_token"] = token

        RetrofitClient.instance.getUserInfo("YOUR_API_KEY", "get_user_info", body)
            .enqueue(object : Callback<UserInfoResponse> {
                override fun onResponse(call: Call<UserInfoResponse>, response: Response<UserInfoResponse>) {
                    // Retrofit delivers this on the main thread, possibly after the view is gone.
                    // Without this guard, binding would throw. An answer for a token that is no
                    // longer the session's (logged out meanwhile) is dropped.
                    if (isAdded && _binding != null && sessionManager.getToken() == token) {
                        val data = response.body()?.data
                        if (response.isSuccessful && data != null) {
                            // Missing fields fall back to defaults, so a partial profile still
                            // saves: for example a null balance is stored as 0.
                            val name = data.full_name ?: "کاربر"
                            val email = data.email ?: ""
                            val role = data.role ?: "user"
                            val balance = data.balance ?: 0

                            sessionManager.saveUser(token, name, email, role, balance)
                            updateHeaderUI()
                        } else {
                            // Rejected token or missing user data: drop the session
                            if (response.code() == 401 || response.code() == 403 || (response.isSuccessful && data == null)) {
                                Log.e("HomeFragment", "Token invalid or UserData null. Logging out safely.")
                                sessionManager.logout()
                                updateHeaderUI()
                            }
                        }
                    }
                }
                override fun onFailure(call: Call<UserInfoResponse>, t: Throwable) {
                    // A network failure only logs, so the header keeps the values saved by the
                    // last successful refresh.
                    Log.e("HomeFragment", "UserInfo Error: ${t.message}")
                }
            })
    }

    /**
     * Redraws the header from SessionManager alone and re-registers both click listeners each
     * time, so switching between logged-in and guest swaps the handlers too.
     */
    private fun updateHeaderUI() {
        if (_binding == null) return

        if (sessionManager.isLoggedIn()) {
            val balance = sessionManager.getBalance()
            binding.tvUserName.text = sessionManager.getUserName()

            // %,d groups digits by the default locale: a balance of 1234567 becomes 1,234,567
            // followed by the currency word.
            binding.tvWalletBalance.text = "${String.format("%,d", balance)} تومان"
            binding.tvWalletBalance.visibility = View.VISIBLE

            binding.layoutWalletInfo.setOnClickListener {
                try { startActivity(Intent(requireContext(), WalletActivity::class.java)) } catch (e: Exception) {}
            }

            binding.imgUserProfile.setOnClickListener {
                showProfileMenu(it)
            }

        } else {
            binding.tvUserName.text = "کاربر مهمان"
            // For guests the balance field is reused as a label and stays visible, and both tap
            // targets lead to login.
            binding.tvWalletBalance.text = "ورود"
            binding.tvWalletBalance.visibility = View.VISIBLE

            binding.layoutWalletInfo.setOnClickListener { navigateToLogin() }
            binding.imgUserProfile.setOnClickListener { navigateToLogin() }
        }
    }

    private fun navigateToLogin() {
        try { startActivity(Intent(requireContext(), LoginActivity::class.java)) } catch (e: Exception) {}
    }

    private fun showProfileMenu(view: View) {
        try {
            val popup = PopupMenu(requireContext(), view)
            popup.menu.add("خروج از حساب")
            // The item is matched by comparing its title with the same literal used in add, so
            // both strings must stay identical or the click returns false and does nothing.
            popup.setOnMenuItemClickListener { item ->
                if (item.title == "خروج از حساب") {
                    sessionManager.logout()
                    updateHeaderUI()
                    Toast.makeText(context, "با موفقیت خارج شدید", Toast.LENGTH_SHORT).show()
                    true
                } else false
            }
            popup.show()
        } catch (e: Exception) {}
    }

    // --- SLIDER LOGIC ---
    private fun fetchSliders() {
        // The spinner shows before the request and is hidden in both the response and the failure
        // callback, but only while the view exists.
        binding.progressBar.visibility = View.VISIBLE
        RetrofitClient.instance.getSliders().enqueue(object : Callback<SliderResponse> {
            override fun onResponse(call: Call<SliderResponse>, response: Response<SliderResponse>) {
                if (isAdded && _binding != null) {
                    binding.progressBar.visibility = View.GONE
                    // A reply whose status is not success, or whose list is empty, leaves the
                    // slider without an adapter.
                    if (response.isSuccessful && response.body()?.status == "success") {
                        response.body()?.data?.let { if (it.isNotEmpty()) setupSliderViewPager(it) }
                    }
                }
            }
            override fun onFailure(call: Call<SliderResponse>, t: Throwable) {
                if (isAdded && _binding != null) { binding.progressBar.visibility = View.GONE }
            }
        })
    }

    private fun setupSliderViewPager(sliders: List<SliderData>) {
        if (sliders.isEmpty()) return
        binding.sliderViewPager.adapter = SliderAdapter(sliders)
        // 16dp converted to pixels for the gap between pages: at density 2.0 this is 32 px.
        val offsetPx = (16 * resources.displayMetrics.density).toInt()
        binding.sliderViewPager.setPageTransformer(MarginPageTransformer(offsetPx))
        // Turning off clipping lets neighbouring pages draw into the padding, and the offscreen
        // limit keeps up to three pages on each side attached.
        binding.sliderViewPager.clipToPadding = false
        binding.sliderViewPager.clipChildren = false
        binding.sliderViewPager.offscreenPageLimit = 3

        // Advances to the next slide, wrapping around after the last one
        sliderRunnable = Runnable {
            if (_binding == null) return@Runnable
            val currentItem = binding.sliderViewPager.currentItem
            // The captured list's size sets the wrap point: with 4 slides, item 3 goes to 0 and
            // item 1 goes to 2.
            val nextItem = if (currentItem == sliders.size - 1) 0 else currentItem + 1
            binding.sliderViewPager.setCurrentItem(nextItem, true)
        }

        binding.sliderViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each selection, whether from a swipe or from the runnable, cancels the pending
                // advance and schedules a new one 5000 ms later, so a manual swipe restarts the
                // countdown.
                sliderRunnable?.let {
                    sliderHandler.removeCallbacks(it)
                    sliderHandler.postDelayed(it, 5000)
                }
            }
        })
    }

    // --- CONTENT LOGIC ---
    private fun fetchLatestCourses() {
        // The layout manager is set before the request, so the list can lay out as soon as an
        // adapter is attached.
        binding.rvLatestCourses.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        RetrofitClient.instance.getLatestCourses().enqueue(object : Callback<HomeCoursesResponse> {
            override fun onResponse(call: Call<HomeCoursesResponse>, response: Response<HomeCoursesResponse>) {
                if (isAdded && _binding != null && response.isSuccessful && response.body()?.status == "success") {
                    val courses = response.body()?.data
                    // A null or empty list leaves the RecyclerView without an adapter, so the
                    // section stays blank.
                    if (!courses.isNullOrEmpty()) {
                        // Each tap passes the course id to the generated nav action for the course
                        // detail screen.
                        val adapter = HomeCoursesAdapter(courses) { courseId ->
                            val action = HomeFragmentDirections.actionNavHomeToCourseDetailFragment(courseId)
                            findNavController().navigate(action)
                        }
                        binding.rvLatestCourses.adapter = adapter
                    }
                }
            }
            // Failures are ignored, which leaves the section blank.
            override fun onFailure(call: Call<HomeCoursesResponse>, t: Throwable) {}
        })
    }

    private fun fetchLatestBlogs() {
        binding.rvLatestBlogs.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        RetrofitClient.instance.getLatestBlogs().enqueue(object : Callback<HomeBlogsResponse> {
            override fun onResponse(call: Call<HomeBlogsResponse>, response: Response<HomeBlogsResponse>) {
                if (isAdded && _binding != null && response.isSuccessful && response.body()?.status == "success") {
                    val blogs = response.body()?.data
                    if (!blogs.isNullOrEmpty()) {
                        // Same flow as the course list, but the id goes to the blog detail
                        // destination.
                        val adapter = HomeBlogAdapter(blogs) { blogId ->
                            val action = HomeFragmentDirections.actionNavHomeToBlogDetailFragment(blogId)
                            findNavController().navigate(action)
                        }
                        binding.rvLatestBlogs.adapter = adapter
                    }
                }
            }
            override fun onFailure(call: Call<HomeBlogsResponse>, t: Throwable) {}
        })
    }

    // --- SEARCH LOGIC ---
    private fun setupSearch() {
        binding.rvSearchResults.layoutManager = LinearLayoutManager(context)
        // Created once with an empty list; later results replace its contents through updateList,
        // so the RecyclerView keeps the same adapter.
        searchAdapter = SearchAdapter(emptyList()) { item -> handleSearchResultClick(item) }
        binding.rvSearchResults.adapter = searchAdapter

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString().trim()
                // Text is trimmed first, so "a " counts as one character and hides the results,
                // while "ab" sends a request; each qualifying edit sends its own request.
                if (query.length >= 2) {
                    binding.imgClearSearch.visibility = View.VISIBLE
                    performSearch(query)
                } else {
                    binding.imgClearSearch.visibility = View.GONE
                    binding.rvSearchResults.visibility = View.GONE
                }
            }
        })

        binding.imgClearSearch.setOnClickListener {
            // Clearing the text also fires afterTextChanged, which hides the same views, so the
            // two hides after it repeat that.
            binding.etSearch.setText("")
            binding.rvSearchResults.visibility = View.GONE
            binding.imgClearSearch.visibility = View.GONE
        }
    }

    private fun performSearch(query: String) {
        RetrofitClient.instance.searchContent(query).enqueue(object : Callback<SearchResponse> {
            override fun onResponse(call: Call<SearchResponse>, response: Response<SearchResponse>) {
                // An answer for a query that is no longer in the box (cleared or typed on) is dropped.
                if (_binding != null && binding.etSearch.text.toString().trim() == query && response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    // A successful reply with an empty list hides the results panel instead of
                    // showing an empty list.
                    if (data.status == "success" && data.data.isNotEmpty()) {
                        binding.rvSearchResults.visibility = View.VISIBLE
                        searchAdapter.updateList(data.data)
                    } else { binding.rvSearchResults.visibility = View.GONE }
                }
            }
            // On network failure the previously shown results stay as they are.
            override fun onFailure(call: Call<SearchResponse>, t: Throwable) {}
        })
    }

    private fun handleSearchResultClick(item: SearchItem) {
        try {
            // Any type other than "course" is routed to the blog detail screen.
            if (item.type == "course") {
                val action = HomeFragmentDirections.actionNavHomeToCourseDetailFragment(item.id)
                findNavController().navigate(action)
            } else {
                val action = HomeFragmentDirections.actionNavHomeToBlogDetailFragment(item.id)
                findNavController().navigate(action)
            }
            // The search box is cleared after the navigate call, so the list is already emptied if
            // the user comes back to this screen.
            binding.etSearch.setText("")
            binding.rvSearchResults.visibility = View.GONE
        } catch (e: Exception) {}
    }

    override fun onPause() {
        super.onPause()
        // Stops auto-advance while the fragment is not in the foreground.
        sliderRunnable?.let { sliderHandler.removeCallbacks(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pending advance is removed before the binding is cleared, so it cannot fire against
        // a destroyed view.
        sliderRunnable?.let { sliderHandler.removeCallbacks(it) }
        _binding = null
    }
}
