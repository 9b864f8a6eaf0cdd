/*
 * Checks the OTP login screen, from the code request to the saved session. sendCodeTo waits until
 * the OTP layout shows and the server holds a changed code for the number. verifyAndAwait types a
 * code and waits for the next toast, since each verify answer here ends in one. The tests read
 * issued codes from server.otpCodes, so they never guess one. The second test depends on the send
 * count it builds up, where the fifth send blocks the sixth.
 */
package com.renvenia.darsinofenv1

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    /** Opens the login screen as a guest does, from the home header's "ورود". */
    private fun openLogin(): LoginActivity {
        val home = launchMain()
        home.findViewById<View>(R.id.layoutWalletInfo).performClick()
        // Builds LoginActivity from the intent the home header started, so it gets the same extras
        // a real tap would.
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun LoginActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun LoginActivity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun LoginActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun LoginActivity.sendCodeTo(phone: String) {
        val before = server.otpCodes[phone]
        type(R.id.etPhone, phone)
        tap(R.id.btnSendOtp)
        idleMainUntil { shown(R.id.layoutOtpInput) && server.otpCodes[phone] != before }
    }

    private fun LoginActivity.verifyAndAwait(code: String) {
        type(R.id.etOtpCode, code)
        val before = ShadowToast.shownToastCount()
        tap(R.id.btnVerifyOtp)
        idleMainUntil { ShadowToast.shownToastCount() > before }
    }

    @Test fun aNewNumberRegistersThenLogsInWithoutTheNameFields() {
        val phone = "09120000301"
        var login = openLogin()
        login.sendCodeTo(phone)
        // A number the server hasn't seen needs a name and the terms, and the resend link waits
        // behind a timer.
        assertTrue(login.shown(R.id.nameInputLayout) && login.shown(R.id.layoutTerms))
        assertTrue(login.shown(R.id.tvTimer) && !login.shown(R.id.tvResendOtp))
        // Two minutes of looper time runs the timer out and swaps it for the resend link.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertTrue(login.shown(R.id.tvResendOtp) && !login.shown(R.id.tvTimer))

        login.tap(R.id.tvTermsLink)
        assertEquals("قوانین و مقررات", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())

        login.type(R.id.etFullName, "مینا سلطانی")
        login.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        login.verifyAndAwait(server.otpCodes.getValue(phone))
        // The right code, with a name and the terms accepted, finishes the screen and saves the
        // name and a token.
        assertTrue(login.isFinishing)
        val session = SessionManager(login)
        assertEquals("مینا سلطانی", session.getUserName())
        assertTrue(session.getToken()!!.isNotEmpty())

        val home = launchMain()
        assertEquals("مینا سلطانی", home.findViewById<TextView>(R.id.tvUserName).text.toString())

        // After logout the number is known, so the name and terms fields stay hidden and the code
        // alone logs in.
        session.logout()
        login = openLogin()
        login.sendCodeTo(phone)
        assertFalse(login.shown(R.id.nameInputLayout) || login.shown(R.id.layoutTerms))
        login.verifyAndAwait(server.otpCodes.getValue(phone))
        assertTrue(login.isFinishing)
        assertEquals("مینا سلطانی", SessionManager(login).getUserName())
    }

    @Test fun badInputIsRefusedAndTheFifthSendBlocksSending() {
        val phone = "09120000302"
        val login = openLogin()
        // A seven-digit number is refused with a toast at once, without idling.
        login.type(R.id.etPhone, "0912345")
        login.tap(R.id.btnSendOtp)
        assertEquals("شماره موبایل نامعتبر است", ShadowToast.getTextOfLatestToast())

        login.sendCodeTo(phone)
        // Name is checked first, then the terms, each on the spot with its own toast.
        login.type(R.id.etOtpCode, "12345")
        login.tap(R.id.btnVerifyOtp)
        assertEquals("لطفا نام و نام خانوادگی را وارد کنید", ShadowToast.getTextOfLatestToast())
        login.type(R.id.etFullName, "کاوه")
        login.tap(R.id.btnVerifyOtp)
        assertEquals("برای ثبت‌نام باید قوانین را بپذیرید", ShadowToast.getTextOfLatestToast())
        login.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        // Picks a code that differs from the one the server issued.
        val wrong = if (server.otpCodes[phone] == "11111") "22222" else "11111"
        login.verifyAndAwait(wrong)
        assertEquals("کد تایید اشتباه است", ShadowToast.getTextOfLatestToast())
        // A wrong code keeps the screen open.
        assertFalse(login.isFinishing)

        // Sends 2 to 5 through "change number"; the fifth blocks further sends for 30 minutes.
        repeat(4) {
            // Change number returns to the phone step, so the same number can be sent again.
            login.tap(R.id.tvChangePhone)
            login.sendCodeTo(phone)
        }
        // showedToast searches every toast shown, so the block message is found even if another
        // toast came after it.
        assertTrue(ShadowToast.showedToast("شما بیش از حد مجاز درخواست دادید. تا 30 دقیقه آینده امکان ارسال پیامک مسدود شد."))
        // After the block, a sixth send is refused, the phone step stays, and the server's stored
        // code is unchanged, so no new code was issued.
        val lastCode = server.otpCodes[phone]
        login.tap(R.id.tvChangePhone)
        login.type(R.id.etPhone, phone)
        login.tap(R.id.btnSendOtp)
        assertEquals("تعداد درخواست‌ها زیاد بود. لطفا 30 دقیقه دیگر تلاش کنید.", ShadowToast.getTextOfLatestToast())
        assertTrue(login.shown(R.id.layoutPhoneInput))
        assertEquals(lastCode, server.otpCodes[phone])
    }
}
