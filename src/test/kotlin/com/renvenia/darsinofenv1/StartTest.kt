/*
 * Renders the home screen at a fixed phone size with native graphics and writes it to a PNG, and
 * checks that each bottom bar item reaches its fragment. GraphicsMode NATIVE makes Canvas draw
 * real pixels. The Config qualifiers fix the screen size and density, so the image has the same
 * dimensions on each run.
 */
package com.renvenia.darsinofenv1

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartTest : AppTest() {

    /** The README's start command: home with the bottom bar, the update and notice dialogs, a PNG of the screen. */
    @Test fun startShowsHomeWithBottomBarAndSavesScreen() {
        val activity = launchMain()
        val courses = activity.findViewById<RecyclerView>(R.id.rvLatestCourses)
        // Waits until course rows have arrived and both start dialogs are shown before anything is
        // drawn.
        idleMainUntil { (courses.adapter?.itemCount ?: 0) > 0 && ShadowDialog.getShownDialogs().size == 2 }
        assertTrue(activity.currentFragment() is HomeFragment)
        // The bottom bar has five items.
        assertEquals(5, activity.findViewById<BottomNavigationView>(R.id.bottom_nav).menu.size())


        courses.rowTexts(0)
        val root: View = activity.window.decorView
        // Sized from the laid-out decor view; at w411dp-h891dp and 2 pixels per dp, the screen is
        // 822 by 1782 pixels.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The path is relative to the working directory of the test run.
        val out = File("target/start-screen.png")
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] home screen saved to ${out.absolutePath}")
    }

    @Test fun eachBarItemOpensItsScreen() {
        val activity = launchMain()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        val screens = mapOf(
            R.id.nav_courses to CoursesFragment::class.java,
            R.id.nav_blog to BlogListFragment::class.java,
            R.id.nav_support to SupportFragment::class.java,
            R.id.nav_free_support to FreeSupportFragment::class.java,
            R.id.nav_home to HomeFragment::class.java
        )
        // mapOf keeps insertion order, so home is visited last and the loop also shows a return
        // from another tab.
        for ((item, screen) in screens) {
            bar.findViewById<View>(item).performClick()
            // Waits because the fragment switch finishes on the main looper.
            idleMainUntil { screen.isInstance(activity.currentFragment()) }
            assertEquals(item, activity.nav.currentDestination?.id)
        }
    }
}
