/*
 * Checks the home screen of MainActivity: the header's name and wallet line as the session
 * changes, the slider and the latest courses and posts, and the search box. The header test keeps
 * one activity controller and calls pause and resume by hand, because the header reloads the
 * profile on resume. Several steps race a logout or a cleared search against a request still on
 * its way, then idle the looper to show that the late answer is ignored.
 */
package com.renvenia.darsinofenv1

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test fun headerFollowsTheSession() {
        // Built through a controller kept here, so the test can pause and resume this same
        // activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertEquals("کاربر مهمان", activity.text(R.id.tvUserName))
        // As a guest, the wallet line shows the login label, and tapping it opens LoginActivity.
        assertEquals("ورود", activity.text(R.id.tvWalletBalance))
        activity.findViewById<View>(R.id.layoutWalletInfo).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Logged in: the name, then the balance the server holds, refreshed on resume.
        loginAs("09120000101", "سارا", balance = 250000)
        // Changed after login, so a shown 300,000 can only come from the resume's request and not
        // from the 250000 saved at login.
        server.setBalance("09120000101", 300000)
        controller.pause().resume()
        // Shown with thousands separators and the currency word: 300000 becomes 300,000 تومان.
        idleMainUntil { activity.text(R.id.tvWalletBalance) == "300,000 تومان" }
        assertEquals("سارا", activity.text(R.id.tvUserName))
        activity.findViewById<View>(R.id.layoutWalletInfo).performClick()
        assertEquals(WalletActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Logout from the profile menu, while the resume's profile request is still on its way.
        controller.pause().resume()
        activity.findViewById<View>(R.id.imgUserProfile).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The menu's first item logs out, and the header switches to the guest name at once.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        assertEquals("کاربر مهمان", activity.text(R.id.tvUserName))
        // Lets the earlier profile answer arrive; the header must stay on the guest name.
        idleMainFor(500)
        assertEquals("کاربر مهمان", activity.text(R.id.tvUserName))
        assertTrue(!SessionManager(activity).isLoggedIn())

        // A token the server rejects ends the session.
        SessionManager(activity).saveUser("revoked-token", "قدیمی", "", "student", 5)
        controller.pause().resume()
        idleMainUntil { !SessionManager(activity).isLoggedIn() }
        assertEquals("کاربر مهمان", activity.text(R.id.tvUserName))
    }

    @Test fun sliderAndLatestListsShowTheServerContentAndOpenIt() {
        val activity = launchMain()
        val slider = activity.findViewById<ViewPager2>(R.id.sliderViewPager)
        idleMainUntil { slider.adapter?.itemCount == 2 }
        // Auto-advance after five seconds.
        idleMainUntil { slider.currentItem == 1 }
        // ViewPager2 holds its pages in an internal RecyclerView as its first child, which is how
        // a page's view is reached here.
        val pages = slider.getChildAt(0) as RecyclerView
        idleMainUntil { pages.findViewHolderForAdapterPosition(0) != null }
        pages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping slide 0 opens its link.
        assertEquals("https://courses.example/offers", shadowOf(activity).nextStartedActivity.dataString)

        val courses = activity.findViewById<RecyclerView>(R.id.rvLatestCourses)
        // This list shows the bare teacher name where the courses tab adds a prefix; a missing
        // teacher still gets the placeholder.
        assertEquals(listOf("طراحی رابط کاربری", "علی رضایی", "1,500,000 تومان"), courses.rowTexts(0))
        assertEquals(listOf("مبانی پایتون", "مدرس: نامشخص", "رایگان"), courses.rowTexts(1))
        // The second row opens courseId 2.
        courses.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleMainUntil { activity.nav.currentDestination?.id == R.id.courseDetailFragment }
        assertEquals(2, activity.nav.currentBackStackEntry!!.arguments!!.getInt("courseId"))

        // Back to home, so the latest posts list is in view again.
        activity.nav.popBackStack()
        val blogs = activity.findViewById<RecyclerView>(R.id.rvLatestBlogs)
        idleMainUntil { blogs.adapter?.itemCount == 2 }
        assertEquals(listOf("ترفندهای اکسل", "ده ترفند کاربردی"), blogs.rowTexts(0))
        blogs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleMainUntil { activity.nav.currentDestination?.id == R.id.blogDetailFragment }
        assertEquals(2, activity.nav.currentBackStackEntry!!.arguments!!.getInt("postId"))
    }

    @Test fun searchNeedsTwoLettersAndOpensTheResultByType() {
        val activity = launchMain()
        val search = activity.findViewById<EditText>(R.id.etSearch)
        val results = activity.findViewById<RecyclerView>(R.id.rvSearchResults)
        val clear = activity.findViewById<View>(R.id.imgClearSearch)

        // A term of two letters or more starts a search; this one matches one course and one post,
        // each marked with its type in brackets.
        search.setText("اکسل")
        idleMainUntil { results.visibility == View.VISIBLE && results.adapter?.itemCount == 2 }
        assertEquals(listOf("آموزش جامع اکسل (دوره)"), results.rowTexts(0))
        assertEquals(listOf("ترفندهای اکسل (مقاله)"), results.rowTexts(1))

        // One letter hides both the results and the clear button at once, without waiting.
        search.setText("ا")
        assertEquals(View.GONE, results.visibility)
        assertEquals(View.GONE, clear.visibility)

        search.setText("پایتون")
        idleMainUntil { results.visibility == View.VISIBLE && results.adapter?.itemCount == 1 }
        // Cleared while the next search is still on its way: its late answer stays hidden.
        search.setText("اکسل")
        clear.performClick()
        assertEquals("", search.text.toString())
        idleMainFor(500)
        assertEquals(View.GONE, results.visibility)

        // A term that only matches the post; the tap opens the blog detail with postId 2, so a
        // result opens the screen for its type.
        search.setText("ترفند")
        idleMainUntil { results.visibility == View.VISIBLE && results.adapter?.itemCount == 1 }
        assertEquals(listOf("ترفندهای اکسل (مقاله)"), results.rowTexts(0))
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleMainUntil { activity.nav.currentDestination?.id == R.id.blogDetailFragment }
        assertEquals(2, activity.nav.currentBackStackEntry!!.arguments!!.getInt("postId"))
    }
}
