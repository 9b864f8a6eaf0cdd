/*
 * Checks the course screens: the courses tab's list and its navigation to detail, that the tab's
 * request threads stop when it is left, the error text when the server can't be reached, the
 * detail screen's fields, and the purchase flow behind its pay button. The purchase helpers chain
 * together. payFor opens a detail and clicks pay once the button is ready, and
 * confirmAndAwaitAnswer then accepts the confirmation dialog and waits for the next dialog, which
 * carries the server's answer. The wallet test depends on its order: the second purchase of course
 * 1 is a repeat only because the first one succeeded.
 */
package com.renvenia.darsinofenv1

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.NetworkDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CoursesTest : AppTest() {

    @Test fun coursesTabListsTheServerCoursesAndOpensOne() {
        val activity = launchMain()
        val list = activity.open(R.id.nav_courses).findViewById<RecyclerView>(R.id.rvCourses)
        idleMainUntil { list.adapter?.itemCount == 3 }
        // Row 1 shows the placeholder teacher and the free label; row 2 shows a named teacher and
        // its price with thousands separators.
        assertEquals(listOf("مبانی پایتون", "مدرس: نامشخص", "رایگان"), list.rowTexts(1))
        assertEquals(listOf("طراحی رابط کاربری", "مدرس: علی رضایی", "1,500,000 تومان"), list.rowTexts(2))
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idleMainUntil { activity.nav.currentDestination?.id == R.id.courseDetailFragment }
        // Tapping row 2 opens courseId 3.
        assertEquals(3, activity.nav.currentBackStackEntry!!.arguments!!.getInt("courseId"))
    }

    @Test fun leavingTheListStopsItsRequestThreads() {
        val activity = launchMain()
        // Counts live Volley NetworkDispatcher threads; a RequestQueue that is never stopped keeps
        // its dispatchers running.
        fun dispatchers() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }
        val before = dispatchers()
        // Two visits, so a queue left behind by either visit would keep the count above the
        // baseline.
        repeat(2) {
            val list = activity.open(R.id.nav_courses).findViewById<RecyclerView>(R.id.rvCourses)
            idleMainUntil { list.adapter?.itemCount == 3 }
            activity.open(R.id.nav_home)
        }
        // Passes once the count falls back to at most the count taken before the visits.
        idleMainUntil { dispatchers() <= before }
    }

    @Test fun aFailedRequestShowsTheErrorText() {
        // Builds the client first, so the address change below happens after the client exists.
        RetrofitClient.instance
        val activity = launchMain()
        // Port 1 on the local host, where no server is expected to listen, so the request fails.
        System.setProperty(RetrofitClient.SERVER_SETTING, "http://127.0.0.1:1")
        try {
            val error = activity.open(R.id.nav_courses).findViewById<TextView>(R.id.tvError)
            idleMainUntil { error.visibility == View.VISIBLE }
            assertEquals("خطا در اتصال به شبکه. لطفا اینترنت خود را بررسی کنید.", error.text.toString())
        } finally {
            // Puts the server address back in finally, so later tests reach the server again.
            System.setProperty(RetrofitClient.SERVER_SETTING, server.origin)
        }
    }

    @Test fun detailShowsTheCourseItsLessonsAndVideoOrThumbnail() {
        val activity = launchMain()
        var view = activity.open(R.id.courseDetailFragment, bundleOf("courseId" to 1))
        val lessons = view.findViewById<RecyclerView>(R.id.rvLessons)
        // Waits for the two lessons, by which time the title and description are filled.
        idleMainUntil { lessons.adapter?.itemCount == 2 }
        assertEquals("آموزش جامع اکسل", view.findViewById<TextView>(R.id.tvCourseTitle).text.toString())
        assertEquals("از مقدماتی تا پیشرفته، همراه با پروژه‌های عملی.", view.findViewById<TextView>(R.id.tvCourseDescription).text.toString())
        assertEquals(listOf("فرمول‌نویسی"), lessons.rowTexts(1))
        // The pay label carries the price with thousands separators: 150000 becomes 150,000 تومان.
        assertEquals("پرداخت و ثبت نام (150,000 تومان)", view.findViewById<Button>(R.id.btnPay).text.toString())
        // Course 1 shows the thumbnail and hides the video; course 2 below shows the reverse.
        assertEquals(View.VISIBLE, view.findViewById<ImageView>(R.id.ivCourseThumbnail).visibility)
        assertEquals(View.GONE, view.findViewById<VideoView>(R.id.vvCourseVideo).visibility)

        view = activity.open(R.id.courseDetailFragment, bundleOf("courseId" to 2))
        val pay = view.findViewById<Button>(R.id.btnPay)
        // Waits on the pay label, since it changes once course 2 has loaded.
        idleMainUntil { pay.text.toString() == "پرداخت و ثبت نام (رایگان)" }
        assertEquals(View.VISIBLE, view.findViewById<VideoView>(R.id.vvCourseVideo).visibility)
        assertEquals(View.GONE, view.findViewById<ImageView>(R.id.ivCourseThumbnail).visibility)

        view = activity.open(R.id.courseDetailFragment, bundleOf("courseId" to 99))
        // An id the server doesn't have gives the error toast and leaves the pay bar hidden.
        idleMainUntil { ShadowToast.getTextOfLatestToast() == "خطا در دریافت اطلاعات دوره" }
        assertEquals(View.GONE, view.findViewById<View>(R.id.layoutBottomPay).visibility)
    }

    private fun MainActivity.payFor(courseId: Int): Button {
        val pay = open(R.id.courseDetailFragment, bundleOf("courseId" to courseId)).findViewById<Button>(R.id.btnPay)
        // Clicks only once the button is shown, enabled and has a listener, which all come after
        // the course loads.
        idleMainUntil { pay.visibility == View.VISIBLE && pay.isEnabled && pay.hasOnClickListeners() }
        pay.performClick()
        return pay
    }

    /** Confirms the purchase dialog and returns the dialog that answers it. */
    private fun MainActivity.confirmAndAwaitAnswer(courseId: Int): AlertDialog {
        payFor(courseId)
        // Kept so the wait below can tell when a newer dialog has replaced this one.
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        confirm.tap(DialogInterface.BUTTON_POSITIVE)
        idleMainUntil { ShadowAlertDialog.getLatestAlertDialog() !== confirm }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test fun guestsAreSentToLoginAndFreeCoursesNeedNoPurchase() {
        val activity = launchMain()
        // As a guest, pay brings the login dialog, and its positive button starts LoginActivity.
        activity.payFor(1)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("نیاز به ورود", shadowOf(dialog).title)
        dialog.tap(DialogInterface.BUTTON_POSITIVE)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // After login, course 2 is refused with a toast instead of a purchase dialog.
        loginAs("09120000201", "امید")
        activity.payFor(2)
        assertEquals("این دوره رایگان است و نیازی به خرید ندارد.", ShadowToast.getTextOfLatestToast())
    }

    @Test fun walletPurchaseGivesALicenceOnceAndReportsAMissingAmount() {
        loginAs("09120000202", "رضا", balance = 200000)
        val activity = launchMain()

        // With a 200000 balance and course 1 at 150000, the licence dialog appears and the balance
        // drops to 50000.
        val licence = activity.confirmAndAwaitAnswer(1)
        assertEquals("خرید موفقیت‌آمیز بود!", shadowOf(licence).title)
        // The key is the message's last line and begins with DRS-1-, which matches the course id.
        val key = shadowOf(licence).message.toString().substringAfterLast("\n")
        assertTrue(key.startsWith("DRS-1-"))
        // The positive button copies the key to the clipboard.
        licence.tap(DialogInterface.BUTTON_POSITIVE)
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals(key, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(50000, server.balanceOf("09120000202"))

        // Buying course 1 again gives a dialog that ends with the same key.
        val again = activity.confirmAndAwaitAnswer(1)
        assertEquals("دوره قبلاً خریداری شده", shadowOf(again).title)
        assertTrue(shadowOf(again).message.endsWith(key))

        // Course 3 costs 1,500,000 and 50000 is left, so the shortfall of 1,450,000 appears in the
        // message.
        val short = activity.confirmAndAwaitAnswer(3)
        assertEquals("موجودی ناکافی", shadowOf(short).title)
        assertTrue(shadowOf(short).message.contains("1,450,000"))
        // The positive button leads to WalletActivity.
        short.tap(DialogInterface.BUTTON_POSITIVE)
        assertEquals(WalletActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
