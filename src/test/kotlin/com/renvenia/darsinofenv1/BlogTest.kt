/*
 * Checks the blog screens of MainActivity: the blog tab's list, the tapped row leading to the
 * detail destination with its postId, and the detail's title and HTML rendered in a WebView. A
 * third test checks that leaving the detail before its request answers throws nothing. Each test
 * waits with idleMainUntil or idleMainFor, because the post data arrives asynchronously and is
 * applied on the main looper.
 */
package com.renvenia.darsinofenv1

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlogTest : AppTest() {

    @Test fun blogTabListsThePostsAndOpensOne() {
        val activity = launchMain()
        val list = activity.open(R.id.nav_blog).findViewById<RecyclerView>(R.id.rvBlog)
        idleMainUntil { list.adapter?.itemCount == 2 }
        assertEquals(listOf("چگونه برنامه‌نویسی را شروع کنیم", "راهنمای قدم‌به‌قدم برای تازه‌کارها", "نویسنده: مریم احمدی"), list.rowTexts(0))
        // A post with no author shows the placeholder name as the third text of its row.
        assertEquals("نویسنده: نامشخص", list.rowTexts(1)[2])
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleMainUntil { activity.nav.currentDestination?.id == R.id.blogDetailFragment }
        // The second row opens the detail with postId 2.
        assertEquals(2, activity.nav.currentBackStackEntry!!.arguments!!.getInt("postId"))
    }

    @Test fun detailRendersThePostWithTheBundledFont() {
        val activity = launchMain()
        val view = activity.open(R.id.blogDetailFragment, bundleOf("postId" to 1))
        val title = view.findViewById<TextView>(R.id.tvDetailTitle)
        // Waits for both the title and the hidden progress bar, so the page has loaded before its
        // content is read.
        idleMainUntil { title.text.isNotEmpty() && view.findViewById<View>(R.id.progressBarDetail).visibility == View.GONE }
        assertEquals("چگونه برنامه‌نویسی را شروع کنیم", title.text.toString())
        val page = shadowOf(view.findViewById<WebView>(R.id.wvDetailContent)).lastLoadDataWithBaseURL
        // With the base URL on the app assets, relative references in the page resolve against the
        // bundled files, such as the font checked below.
        assertEquals("file:///android_asset/", page.baseUrl)
        assertTrue(page.data.contains("<p>برای شروع یک زبان ساده مانند پایتون انتخاب کنید.</p>"))
        assertTrue(page.data.contains("src=\"https://blog.example/img/code.png\""))
        // Only shows that the font file exists in the assets and is not empty.
        activity.assets.open("iransans.ttf").use { assertTrue(it.available() > 0) }
    }

    @Test fun leavingBeforeThePostArrivesIsQuiet() {
        val uncaught = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Collects exceptions from any thread in the list, so a crash from the late answer shows
        // up in the assertion below.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            val activity = launchMain()
            // Opening the detail and leaving it at once means the post request is still on its way
            // when the view is gone.
            activity.navigateNow(R.id.blogDetailFragment, bundleOf("postId" to 1))
            activity.navigateNow(R.id.nav_blog)
            // Gives the late answer 500 ms to arrive and be handled.
            idleMainFor(500)
        } finally {
            // Restored in finally, so a failing step does not leave this handler in place for
            // later tests.
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        assertEquals(emptyList<Throwable>(), uncaught)
    }
}
