/*
 * Shows one course fetched from the server by the id in the navigation arguments, then lets a
 * logged-in user buy it from their wallet balance. onViewCreated creates the session helper and
 * lesson list, then fetchCourseDetails requests the course, and its callback hands the body to
 * updateUI. updateUI fills in the texts, picks a video or a thumbnail, sets the lesson adapter and
 * wires the pay button. A tap runs checkLoginAndPay, then a confirmation dialog, then
 * processWalletPayment, whose status code selects one of the result dialogs. Every network
 * callback first checks that the binding still exists, because onDestroyView clears it while
 * requests may still be pending.
 */
package com.renvenia.darsinofenv1

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.renvenia.darsinofenv1.databinding.FragmentCourseDetailBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseDetailFragment : Fragment() {

    private var _binding: FragmentCourseDetailBinding? = null
    /**
     * Non-null accessor for the binding, valid only between onCreateView and onDestroyView; it
     * throws outside that window, which is why the async callbacks test _binding instead.
     */
    private val binding get() = _binding!!

    // دریافت آی‌دی دوره از طریق SafeArgs
    private val args: CourseDetailFragmentArgs by navArgs()

    /**
     * Set in onViewCreated, and the purchase flow reads login state, balance and token from it, so
     * none of that may run earlier.
     */
    private lateinit var sessionManager: SessionManager

    /**
     * Sent as the first argument of both server requests made here.
     */
    private val API_SECRET = "YOUR_API_SECRET"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCourseDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pay button is wired only after a successful fetch, so this is always initialised
        // before checkLoginAndPay can run.
        sessionManager = SessionManager(requireContext())

        // دریافت آی‌دی دوره
        val courseId = args.courseId

        setupRecyclerView()

        // شروع دریافت اطلاعات از سرور
        fetchCourseDetails(courseId)
    }

    private fun setupRecyclerView() {
        binding.rvLessons.layoutManager = LinearLayoutManager(context)
        // Keeps the lesson list from taking part in nested scrolling with the views around it.
        binding.rvLessons.isNestedScrollingEnabled = false
    }

    private fun fetchCourseDetails(courseId: Int) {
        binding.progressBarCourse.visibility = View.VISIBLE
        // The pay bar stays hidden until updateUI shows it, so a failed load never exposes a pay
        // button.
        binding.layoutBottomPay.visibility = View.GONE // موقع لودینگ دکمه خرید مخفی باشه

        RetrofitClient.instance.getCourseDetail(API_SECRET, courseId)
            .enqueue(object : Callback<CourseDetailResponse> {
                override fun onResponse(call: Call<CourseDetailResponse>, response: Response<CourseDetailResponse>) {
                    // If the view was destroyed while the request was pending, touching binding
                    // would throw, so the result is dropped.
                    if (_binding == null) return
                    binding.progressBarCourse.visibility = View.GONE

                    // A 2xx response with an empty body is treated the same as an HTTP error.
                    if (response.isSuccessful && response.body() != null) {
                        updateUI(response.body()!!)
                    } else {
                        Toast.makeText(context, "خطا در دریافت اطلاعات دوره", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<CourseDetailResponse>, t: Throwable) {
                    if (_binding == null) return
                    binding.progressBarCourse.visibility = View.GONE
                    Toast.makeText(context, "خطا در اتصال اینترنت", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun updateUI(course: CourseDetailResponse) {
        if (_binding == null) return

        // نمایش نوار پرداخت پایینی
        binding.layoutBottomPay.visibility = View.VISIBLE

        // تنظیم دکمه پرداخت
        val priceDisplay = if (course.price == 0L) "رایگان" else "${String.format("%,d", course.price)} تومان"
        // A price of 0 shows the free label; otherwise %,d groups digits by locale, so in a
        // comma-grouping locale 1500000 becomes 1,500,000 before the currency word.
        binding.btnPay.text = "پرداخت و ثبت نام ($priceDisplay)"

        // متون
        binding.tvCourseTitle.text = course.title
        binding.tvCourseDescription.text = course.description

        // 1. مدیریت پخش ویدیو
        if (!course.video_url.isNullOrEmpty()) {
            binding.ivCourseThumbnail.visibility = View.GONE
            binding.vvCourseVideo.visibility = View.VISIBLE

            // تنظیمات پخش‌کننده
            try {
                // Exceptions from parsing or setting the source are only logged, so the rest of
                // updateUI, including the lessons and pay button, still runs.
                val uri = Uri.parse(course.video_url)
                binding.vvCourseVideo.setVideoURI(uri)

                // اضافه کردن کنترلر (دکمه پخش و پاز و نوار زمان)
                val mediaController = MediaController(requireContext())
                // Anchoring to the video view places the play, pause and seek controls over it.
                mediaController.setAnchorView(binding.vvCourseVideo)
                binding.vvCourseVideo.setMediaController(mediaController)
            } catch (e: Exception) {
                Log.e("VideoPlayer", "Error loading video: ${e.message}")
            }
        } else {
            // نمایش عکس
            binding.ivCourseThumbnail.visibility = View.VISIBLE
            binding.vvCourseVideo.visibility = View.GONE
            // Glide is bound to this fragment, so the load follows its lifecycle, and the
            // placeholder shows until the image arrives.
            Glide.with(this)
                .load(course.thumbnail)
                .placeholder(R.drawable.ic_launcher_background)
                .into(binding.ivCourseThumbnail)
        }

        // Setup Lessons Adapter
        if (course.lessons != null) {
            // When lessons is null no adapter is set and the list stays empty.
            val lessonsAdapter = LessonsAdapter(course.lessons)
            binding.rvLessons.adapter = lessonsAdapter
        }

        // کلیک روی دکمه پرداخت
        binding.btnPay.setOnClickListener {
            // The listener captures this course object, and each call to updateUI replaces it.
            checkLoginAndPay(course)
        }
    }

    private fun checkLoginAndPay(course: CourseDetailResponse) {
        // The login check comes first, then the free-course check, so a free course never reaches
        // the confirmation dialog or a payment request.
        if (!sessionManager.isLoggedIn()) {
            showLoginRequiredDialog()
            return
        }

        if (course.price == 0L) {
            Toast.makeText(requireContext(), "این دوره رایگان است و نیازی به خرید ندارد.", Toast.LENGTH_SHORT).show()
            return
        }

        // نمایش دیالوگ تایید برای پرداخت از کیف پول
        showPurchaseConfirmationDialog(course)
    }

    // دیالوگ تایید خرید (قبل از کسر مبلغ)
    private fun showPurchaseConfirmationDialog(course: CourseDetailResponse) {
        // The balance is read only for display in the message; the server response alone decides
        // whether the payment succeeds.
        val balance = sessionManager.getBalance()

        AlertDialog.Builder(requireContext())
            .setTitle("تایید پرداخت")
            .setMessage("آیا مایلید مبلغ ${String.format("%,d", course.price)} تومان بابت دوره «${course.title}» از کیف پول شما کسر شود؟\n\n(موجودی فعلی شما: ${String.format("%,d", balance)} تومان)")
            .setPositiveButton("بله، پرداخت کن") { _, _ ->
                processWalletPayment(course.id)
            }
            .setNegativeButton("خیر", null)
            .show()
    }

    // ارسال درخواست پرداخت مستقیم به سرور
    private fun processWalletPayment(courseId: Int) {
        // Disabling the button first blocks repeated taps while the request is in flight; both
        // callbacks enable it again.
        binding.btnPay.isEnabled = false
        binding.btnPay.text = "در حال پردازش..."

        val token = sessionManager.getToken() ?: return
        val request = BuyCourseRequest(token, courseId)

        // The second argument names the server action to perform.
        RetrofitClient.instance.buyCourseWithWallet(API_SECRET, "buy_course_with_wallet", request)
            .enqueue(object : Callback<BuyCourseResponse> {
                override fun onResponse(call: Call<BuyCourseResponse>, response: Response<BuyCourseResponse>) {
                    // isAdded is checked as well because requireContext in the branches below
                    // throws once the fragment is detached.
                    if (!isAdded || _binding == null) return

                    binding.btnPay.isEnabled = true
                    // The label is reset without the price that updateUI originally showed.
                    binding.btnPay.text = "پرداخت و ثبت نام"

                    if (response.isSuccessful && response.body() != null) {
                        val body = response.body()!!

                        // Status 1 means success, -2 insufficient funds with the missing amount,
                        // and -3 already owned; any other value shows the server message. A
                        // missing license key is shown as "---" and a missing amount as 0.
                        when (body.status) {
                            1 -> { // خرید موفق
                                val license = body.data?.licenseKey ?: "---"
                                showLicenseDialog(license)
                            }
                            -2 -> { // موجودی ناکافی
                                val needed = body.data?.neededAmount ?: 0
                                showInsufficientBalanceDialog(needed)
                            }
                            -3 -> { // قبلا خریده
                                val license = body.data?.licenseKey ?: "---"
                                showAlreadyPurchasedDialog(license)
                            }
                            else -> {
                                Toast.makeText(requireContext(), body.message ?: "خطای ناشناخته", Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        Toast.makeText(requireContext(), "خطای سمت سرور: ${response.code()}", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<BuyCourseResponse>, t: Throwable) {
                    if (!isAdded || _binding == null) return
                    binding.btnPay.isEnabled = true
                    // After a connection failure the button offers a retry, and tapping it runs
                    // checkLoginAndPay again with the same course.
                    binding.btnPay.text = "تلاش مجدد"
                    Toast.makeText(requireContext(), "خطا در اتصال: ${t.message}", Toast.LENGTH_SHORT).show()
                }
            })
    }

    // دیالوگ‌های کمکی
    private fun showLoginRequiredDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("نیاز به ورود")
            .setMessage("برای خرید دوره باید وارد حساب کاربری خود شوید.")
            .setPositiveButton("ورود / ثبت‌نام") { _, _ ->
                startActivity(Intent(requireContext(), LoginActivity::class.java))
            }
            .setNegativeButton("انصراف", null)
            .show()
    }

    /**
     * Marked not cancellable, so this dialog closes only through one of its two buttons, not by
     * back or an outside tap.
     */
    private fun showLicenseDialog(licenseKey: String) {
        AlertDialog.Builder(requireContext())
            .setTitle("خرید موفقیت‌آمیز بود!")
            .setMessage("شما اکنون به دوره دسترسی دارید.\n\nکد لایسنس اختصاصی شما:\n$licenseKey")
            .setCancelable(false)
            .setPositiveButton("کپی کد") { _, _ -> copyToClipboard(licenseKey) }
            .setNeutralButton("بستن", null)
            .show()
    }

    private fun showAlreadyPurchasedDialog(licenseKey: String) {
        AlertDialog.Builder(requireContext())
            .setTitle("دوره قبلاً خریداری شده")
            .setMessage("شما قبلاً در این دوره ثبت‌نام کرده‌اید.\n\nکد لایسنس شما:\n$licenseKey")
            .setPositiveButton("کپی مجدد کد") { _, _ -> copyToClipboard(licenseKey) }
            .setNeutralButton("باشه", null)
            .show()
    }

    /**
     * needed is the amount the server reports as missing, formatted with the same %,d grouping as
     * the price.
     */
    private fun showInsufficientBalanceDialog(needed: Int) {
        AlertDialog.Builder(requireContext())
            .setTitle("موجودی ناکافی")
            .setMessage("موجودی کیف پول شما کافی نیست.\nشما مبلغ ${String.format("%,d", needed)} تومان کم دارید.")
            .setPositiveButton("افزایش اعتبار") { _, _ ->
                startActivity(Intent(requireContext(), WalletActivity::class.java))
            }
            .setNegativeButton("انصراف", null)
            .show()
    }

    private fun copyToClipboard(text: String) {
        // The clip is stored as plain text labelled "License Code", replacing whatever was on the
        // clipboard, and the toast confirms the copy.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("License Code", text))
        Toast.makeText(requireContext(), "کد لایسنس کپی شد", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy, and pending callbacks check for this
        // null so they skip their UI work.
        _binding = null
    }
}
