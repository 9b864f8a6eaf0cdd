/*
 * Drives a two-step phone login. A phone number is checked and sent to the server to request a
 * one-time code; then that code, plus a full name for unregistered numbers, is sent back for
 * verification. On success, the returned token and user fields are stored through SessionManager
 * and the screen closes. The send reply decides whether the name field and terms checkbox appear,
 * and sets isNewUser, which both the verify click handler and verifyOtp read. After each
 * successful send a CountDownTimer hides the resend link, while a counter in private
 * SharedPreferences caps successful sends, blocks further requests for a while, and is wiped by a
 * successful verification.
 */
package com.renvenia.darsinofenv1

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.renvenia.darsinofenv1.databinding.ActivityLoginBinding
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var sessionManager: SessionManager
    /**
     * Set only after the server accepts a send. Verification uses this value rather than
     * re-reading the phone field, so later edits to that field do not change the number being
     * verified.
     */
    private var currentPhone = ""
    /**
     * Holds the running countdown so stopTimer can cancel it before a new one starts or when the
     * activity is destroyed; it is null when no countdown runs.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Passed as the first argument of both RetrofitClient calls, together with an action name
     * string.
     */
    private val API_SECRET = "YOUR_API_SECRET"

    /**
     * True when the send reply did not mark the number as registered. It gates the name and terms
     * checks in the verify handler and adds full_name to the verify body.
     */
    private var isNewUser = false

    /**
     * 2 × 60 × 1000 = 120000 ms, the time the resend link stays hidden after each successful send.
     */
    private val TIMER_DURATION = 2 * 60 * 1000L

    /**
     * These keys live in a private preferences file that persists across restarts, so the send
     * limit survives relaunching the app; verifyOtp clears the whole file after a successful
     * login.
     */
    private val PREF_NAME = "security_prefs"
    private val KEY_ATTEMPTS = "otp_attempts"
    private val KEY_BLOCK_TIME = "otp_block_time"
    /**
     * With a limit of 5, the fifth counted send sets a block lasting 30 × 60 × 1000 = 1800000 ms.
     */
    private val MAX_ATTEMPTS = 5
    private val BLOCK_DURATION_MS = 30 * 60 * 1000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Block screenshots and screen recording of this screen
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sessionManager = SessionManager(this)

        // Send and resend share one handler, so both go through the same phone validation and
        // block check.
        binding.btnSendOtp.setOnClickListener { handleSendOtpClick() }

        binding.tvResendOtp.setOnClickListener { handleSendOtpClick() }

        binding.tvTermsLink.setOnClickListener { showTermsDialog() }

        binding.btnVerifyOtp.setOnClickListener {
            val code = binding.etOtpCode.text.toString().trim()
            // Rejects codes shorter than four characters; any longer code is passed on and the
            // server decides whether it is right.
            if (code.length < 4) {
                Toast.makeText(this, "کد تایید را وارد کنید", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Extra input is required only when the send reply did not mark the number as
            // registered.
            if (isNewUser) {
                val name = binding.etFullName.text.toString().trim()
                if (name.isEmpty()) {
                    Toast.makeText(this, "لطفا نام و نام خانوادگی را وارد کنید", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (!binding.cbTerms.isChecked) {
                    Toast.makeText(this, "برای ثبت‌نام باید قوانین را بپذیرید", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }

            verifyOtp(currentPhone, code)
        }

        // Returns to the phone step. It cancels the countdown and clears the code, name and terms,
        // so a different number starts fresh; isNewUser stays false until the next send reply sets
        // it.
        binding.tvChangePhone.setOnClickListener {
            stopTimer()
            binding.layoutOtpInput.visibility = View.GONE
            binding.layoutPhoneInput.visibility = View.VISIBLE
            binding.etOtpCode.setText("")
            binding.etFullName.setText("")
            binding.cbTerms.isChecked = false
            isNewUser = false
        }
    }

    private fun handleSendOtpClick() {
        val phone = binding.etPhone.text.toString().trim()
        // Accepts exactly 11 characters starting with "09", such as "09123456789"; the characters
        // after the prefix are not checked to be digits.
        if (phone.length == 11 && phone.startsWith("09")) {
            // When blocked, canSendOtp shows its own message, so nothing else is needed here.
            if (canSendOtp()) {
                sendOtp(phone)
            }
        } else {
            Toast.makeText(this, "شماره موبایل نامعتبر است", Toast.LENGTH_SHORT).show()
        }
    }

    private fun sendOtp(phone: String) {
        // Both send controls stay disabled while the request is in flight, which prevents
        // duplicate sends; each callback re-enables the send button.
        binding.progressBarLogin.visibility = View.VISIBLE
        binding.btnSendOtp.isEnabled = false

        binding.tvResendOtp.isEnabled = false

        val body = HashMap<String, String>()
        body["phone"] = phone

        RetrofitClient.instance.sendOtp(API_SECRET, "send_otp", body)
            .enqueue(object : Callback<GeneralResponse> {
                override fun onResponse(
                    call: Call<GeneralResponse>,
                    response: Response<GeneralResponse>
                ) {
                    binding.progressBarLogin.visibility = View.GONE
                    binding.btnSendOtp.isEnabled = true

                    // Only a parsed body whose status equals 1 counts as success. An HTTP error or
                    // any other status goes to the else branch, which shows the server's message
                    // or a default.
                    if (response.isSuccessful && response.body()?.status == 1) {
                        currentPhone = phone

                        // An attempt is counted only after the server accepts the send, so
                        // rejected or failed requests never count toward the limit.
                        registerOtpAttempt()
                        startTimer()

                        val rawData = response.body()?.data
                        var isRegistered = false

                        // data may arrive as a Map, in which case is_registered must be a Boolean
                        // true. Otherwise the object's toString text must contain
                        // "is_registered=true"; anything else, including null, means unregistered.
                        if (rawData is Map<*, *>) {
                            isRegistered = rawData["is_registered"] as? Boolean ?: false
                        } else if (rawData.toString().contains("is_registered=true")) {
                            isRegistered = true
                        }

                        binding.layoutPhoneInput.visibility = View.GONE
                        binding.layoutOtpInput.visibility = View.VISIBLE

                        // Registered numbers skip the name field and terms; all others see them,
                        // and isNewUser becomes true.
                        if (isRegistered) {
                            binding.nameInputLayout.visibility = View.GONE
                            binding.layoutTerms.visibility = View.GONE
                            isNewUser = false
                        } else {
                            binding.nameInputLayout.visibility = View.VISIBLE
                            binding.layoutTerms.visibility = View.VISIBLE
                            isNewUser = true
                        }

                        Toast.makeText(this@LoginActivity, "کد تایید ارسال شد", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        // The resend link is re-enabled here because the send failed. On success
                        // it stays disabled until the timer's onFinish runs.
                        binding.tvResendOtp.isEnabled = true

                        val msg = response.body()?.message ?: "خطا در ارسال کد"
                        Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<GeneralResponse>, t: Throwable) {
                    binding.progressBarLogin.visibility = View.GONE
                    binding.btnSendOtp.isEnabled = true
                    binding.tvResendOtp.isEnabled = true
                    Toast.makeText(this@LoginActivity, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }

    private fun startTimer() {
        // Cancelling first ensures that only one countdown updates the views when a resend
        // happens.
        stopTimer()
        binding.tvTimer.visibility = View.VISIBLE
        binding.tvResendOtp.visibility = View.GONE

        // Ticks once per second over TIMER_DURATION.
        countDownTimer = object : CountDownTimer(TIMER_DURATION, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // For example, 95000 ms left gives 1 minute and 95 % 60 = 35 seconds, shown as
                // "01:35".
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                val timeString = String.format("%02d:%02d", minutes, seconds)

                binding.tvTimer.text = timeString
            }

            override fun onFinish() {
                binding.tvTimer.visibility = View.GONE
                binding.tvResendOtp.visibility = View.VISIBLE
                binding.tvResendOtp.isEnabled = true
            }
        }.start()
    }

    /**
     * Does nothing when no timer exists, which lets startTimer, the change-phone handler and
     * onDestroy call it unconditionally.
     */
    private fun stopTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    private fun canSendOtp(): Boolean {
        val prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // The value is 0 when no block was ever set or after a block was reset, so any current
        // time passes the check.
        val blockUntil = prefs.getLong(KEY_BLOCK_TIME, 0)
        val currentTime = System.currentTimeMillis()
        if (currentTime < blockUntil) {
            // toMinutes truncates, so adding 1 rounds up. For example, 90000 ms left gives 1 + 1 =
            // 2 minutes.
            val remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(blockUntil - currentTime) + 1
            Toast.makeText(
                this,
                "تعداد درخواست‌ها زیاد بود. لطفا $remainingMinutes دقیقه دیگر تلاش کنید.",
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    // Counts sent codes and blocks further requests once the limit is reached
    private fun registerOtpAttempt() {
        // Called only after a successful send; it updates the counter and block timestamp in the
        // same preferences file that canSendOtp reads.
        val prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        val currentTime = System.currentTimeMillis()

        // Read before any edit, so the expiry check below compares against the stored value.
        val blockUntil = prefs.getLong(KEY_BLOCK_TIME, 0)

        var attempts = prefs.getInt(KEY_ATTEMPTS, 0)
        attempts++

        if (attempts >= MAX_ATTEMPTS) {
            val newBlockTime = currentTime + BLOCK_DURATION_MS
            editor.putLong(KEY_BLOCK_TIME, newBlockTime)
            editor.putInt(KEY_ATTEMPTS, 0)
            editor.apply()
            Toast.makeText(
                this,
                "شما بیش از حد مجاز درخواست دادید. تا 30 دقیقه آینده امکان ارسال پیامک مسدود شد.",
                Toast.LENGTH_LONG
            ).show()
        } else {
            editor.putInt(KEY_ATTEMPTS, attempts)

            // An expired block timestamp is reset to 0 on the next counted send; a block that is
            // still in the future is left unchanged.
            if (blockUntil <= currentTime) {
                editor.putLong(KEY_BLOCK_TIME, 0)
            }
            editor.apply()
        }
    }

    /**
     * Shows fixed terms text with a single close button. It does not touch the checkbox, so the
     * user must still tick it.
     */
    private fun showTermsDialog() {
        AlertDialog.Builder(this)
            .setTitle("قوانین و مقررات")
            .setMessage(
                "کاربر گرامی، استفاده از خدمات اپلیکیشن « درسینوفن» به منزله پذیرش کامل قوانین زیر است:\n" +
                        "\n" +
                        "۱. حساب کاربری و حریم خصوصی:\n" +
                        "- عضویت در اپلیکیشن تنها با شماره موبایل متعلق به کاربر امکان‌پذیر است. مسئولیت صحت شماره وارد شده با کاربر است.\n" +
                        "- کد تایید (OTP) ارسال شده محرمانه است. مسئولیت هرگونه سوءاستفاده ناشی از در اختیار قرار دادن کد تایید به دیگران، بر عهده کاربر است.\n" +
                        "\n" +
                        "۲. لایسنس و حق دسترسی (بسیار مهم):\n" +
                        "- هر لایسنس خریداری شده یا حساب کاربری، صرفاً مختص استفاده «یک نفر» است.\n" +
                        "- استفاده همزمان از یک حساب کاربری روی چند دستگاه یا اشتراک‌گذاری اطلاعات ورود با دیگران ممنوع است.\n" +
                        "- سیستم هوشمند اپلیکیشن در صورت مشاهده ورودهای همزمان یا مشکوک، حق مسدودسازی دائمی حساب و ابطال لایسنس بدون بازگشت وجه را برای خود محفوظ می‌دارد.\n" +
                        "\n" +
                        "۳. حق مالکیت معنوی و کپی‌رایت:\n" +
                        "- تمام محتوای آموزشی (ویدیوها، جزوات و فایل‌ها) متعلق به «درسینوفن» است.\n" +
                        "- هرگونه ضبط صفحه (Screen Record)، عکس‌برداری، دانلود غیرمجاز و انتشار محتوا در فضای مجازی یا به اشتراک‌گذاری با غیر، جرم محسوب شده و پیگرد قانونی دارد.\n" +
                        "\n" +
                        "۴. پرداخت‌ها و استرداد وجه:\n" +
                        "- با توجه به ماهیت دیجیتال محصولات (دروه‌های آموزشی و لایسنس)، پس از خرید و دسترسی به محتوا، امکان لغو سفارش و استرداد وجه وجود ندارد. لطفاً در انتخاب دوره دقت فرمایید.\n" +
                        "- اعتبار کیف پول قابل نقد کردن یا انتقال به غیر نیست و صرفاً جهت خرید درون برنامه‌ای قابل استفاده است.\n" +
                        "\n" +
                        "۵. پشتیبانی و تغییرات:\n" +
                        "- این مجموعه متعهد به ارائه محتوای آموزشی طبق سرفصل‌های اعلام شده است.\n" +
                        "- قوانین ممکن است در طول زمان بروزرسانی شوند که در همین بخش قابل مشاهده خواهد بود."
            )
            .setPositiveButton("بستن") { dialog, _ -> dialog.dismiss() }
            .show()

    }

    private fun verifyOtp(phone: String, code: String) {
        binding.progressBarLogin.visibility = View.VISIBLE
        binding.btnVerifyOtp.isEnabled = false

        val body = HashMap<String, String>()
        body["phone"] = phone
        body["code"] = code

        // full_name is sent only for new users; the click handler's name check has already made
        // sure it is non-empty.
        if (isNewUser) {
            body["full_name"] = binding.etFullName.text.toString().trim()

        }

        RetrofitClient.instance.verifyOtp(API_SECRET, "verify_otp", body)
            .enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    binding.progressBarLogin.visibility = View.GONE
                    binding.btnVerifyOtp.isEnabled = true

                    // An HTTP error, or a body that could not be parsed, falls to the else branch.
                    if (response.isSuccessful && response.body() != null) {
                        val jsonResponse = response.body()!!

                        var status = ""
                        // A missing status key makes jsonResponse["status"] null, so the access
                        // throws and status stays empty, which counts as failure. A numeric 1 is
                        // read as the string "1".
                        try {
                            status = jsonResponse["status"].asString
                        } catch (ignored: Exception) {
                        }

                        // Either "1" or "success" is treated as a verified code.
                        if (status == "1" || status == "success") {

                            val prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                            // Clears the entire security_prefs file, so the attempt counter and
                            // any block are reset after a successful login.
                            prefs.edit().clear().apply()

                            // Gson returns null when the data key is absent, so that case falls to
                            // the token error message.
                            val dataObj = jsonResponse.getAsJsonObject("data")
                            if (dataObj != null && dataObj.has("api_token")) {
                                val token = dataObj["api_token"].asString
                                // Name priority runs from a fixed default, to the typed name for
                                // new users, to a non-null full_name from the server's user
                                // object, each replacing the one before.
                                var name = "کاربر"
                                var email = ""
                                var role = "student"

                                var balance = 0

                                if (isNewUser) {
                                    name = binding.etFullName.text.toString()
                                }

                                if (dataObj.has("user")) {
                                    val userObj = dataObj.getAsJsonObject("user")
                                    if (userObj.has("full_name") && !userObj["full_name"].isJsonNull) {
                                        name = userObj["full_name"].asString
                                    }
                                    if (userObj.has("email") && !userObj["email"].isJsonNull) {
                                        email = userObj["email"].asString
                                    }
                                    if (userObj.has("role") && !userObj["role"].isJsonNull) {
                                        role = userObj["role"].asString
                                    }

                                    if (userObj.has("balance") && !userObj["balance"].isJsonNull) {
                                        // Gson's asInt reads numbers and numeric strings. If it
                                        // throws, for example on "abc", the text is tried with
                                        // toIntOrNull and falls back to 0.
                                        try {

                                            balance = userObj["balance"].asInt
                                        } catch (e: Exception) {

                                            balance =
                                                userObj["balance"].asString.toIntOrNull() ?: 0
                                        }
                                    }
                                }

                                // The user data is handed to SessionManager before finish() closes
                                // this activity.
                                sessionManager.saveUser(token, name, email, role, balance)
                                Toast.makeText(
                                    this@LoginActivity,
                                    "خوش آمدید!",
                                    Toast.LENGTH_SHORT
                                ).show()
                                finish()
                            } else {
                                Toast.makeText(
                                    this@LoginActivity,
                                    "خطا در دریافت توکن",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            // For a rejected code, shows the server's message when it is present
                            // and non-null, and a default otherwise.
                            val msg =
                                if (jsonResponse.has("message") && !jsonResponse["message"].isJsonNull) jsonResponse["message"].asString else "کد اشتباه است"
                            Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this@LoginActivity, "خطا سمت سرور", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                // A network or conversion failure re-enables verify and shows the throwable's
                // message after a fixed prefix.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    binding.progressBarLogin.visibility = View.GONE
                    binding.btnVerifyOtp.isEnabled = true
                    Toast.makeText(
                        this@LoginActivity,
                        "خطا در اتصال: " + t.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onTick and onFinish from touching the views of a destroyed
        // activity.
        stopTimer()
    }
}
