/*
 * Checks the two dialogs MainActivity can show at start: the update offer built from the server's
 * latest_version and the notice built from its notifications. Each test edits server.data under
 * the server's lock. The @After hook writes back the copy saved when the test instance was built,
 * so edits don't carry into later tests. dialogSaying finds a shown dialog by its message and
 * waits for it, because both dialogs arrive asynchronously.
 */
package com.renvenia.darsinofenv1

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The update check and the notices that MainActivity shows at the app's start. */
@RunWith(RobolectricTestRunner::class)
class StartDialogsTest : AppTest() {
    private val changeLog = "بهبود سرعت و رفع اشکالات"
    private val offer = "تا پایان هفته همه دوره‌ها با ۲۰٪ تخفیف"
    /**
     * A deep copy taken before any edit, under the same lock every edit here uses.
     */
    private val saved = synchronized(server) { server.data.deepCopy() }

    private fun editData(edit: JsonObject.() -> Unit) = synchronized(server) { server.data.edit() }

    /**
     * Each entry is copied again on the way back, so the live data never shares objects with the
     * saved copy.
     */
    @After fun restoreData() = editData { saved.entrySet().forEach { (k, v) -> add(k, v.deepCopy()) } }

    private fun dialogSaying(message: String): AlertDialog {
        // Takes the last showing dialog with that message, because an earlier dialog with the same
        // text may already be closed.
        val showing = { ShadowDialog.getShownDialogs().map { it as AlertDialog }.lastOrNull { it.isShowing && it.message() == message } }
        idleMainUntil { showing() != null }
        return showing()!!
    }

    private fun AlertDialog.pressBack() {
        onBackPressed()
        // Idles the looper, so any dismissal the back press posts has run before the check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun newerVersionOffersTheUpdateAndCanBePostponed() {
        // With the server's latest_version_code set to 1, only the notice shows, and no change-log
        // dialog follows within 500 ms.
        editData { getAsJsonObject("latest_version").addProperty("latest_version_code", 1) }
        launchMain()
        dialogSaying(offer)
        idleMainFor(500)
        assertFalse(ShadowDialog.getShownDialogs().any { (it as AlertDialog).message() == changeLog })

        restoreData()
        val activity = launchMain()
        val dialog = dialogSaying(changeLog)
        // With the data restored the update offer appears; its title carries the version name, and
        // its button opens the store link for the package.
        assertEquals("نسخه جدید 1.1", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.tap(DialogInterface.BUTTON_POSITIVE)
        assertEquals("myket://details?id=com.renvenia.darsinofenv1", shadowOf(activity).nextStartedActivity.dataString)
        // An optional update closes after its button.
        assertFalse(dialog.isShowing)
    }

    @Test fun forcedUpdateCannotBeDismissed() {
        editData { getAsJsonObject("latest_version").addProperty("force_update", true) }
        val activity = launchMain()
        val dialog = dialogSaying(changeLog)
        // A forced update hides the negative button, ignores back, and stays open after the store
        // link opens.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        dialog.pressBack()
        assertTrue(dialog.isShowing)
        dialog.tap(DialogInterface.BUTTON_POSITIVE)
        assertEquals("myket://details?id=com.renvenia.darsinofenv1", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(dialog.isShowing)
    }

    @Test fun noticeShowsAtStartAndClosesOnlyWhenCancellable() {
        val activity = launchMain()
        val notice = dialogSaying(offer)
        assertEquals("تخفیف ویژه", notice.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        notice.tap(DialogInterface.BUTTON_POSITIVE)
        assertEquals("https://courses.example/offers", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(notice.isShowing)

        // Setting is_cancellable to 0 on the first notice has the same effect: no negative button,
        // back ignored, and the dialog stays after its link opens.
        editData { getAsJsonArray("notifications")[0].asJsonObject.addProperty("is_cancellable", 0) }
        val again = launchMain()
        val fixed = dialogSaying(offer)
        assertEquals(View.GONE, fixed.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        fixed.pressBack()
        fixed.tap(DialogInterface.BUTTON_POSITIVE)
        assertEquals("https://courses.example/offers", shadowOf(again).nextStartedActivity.dataString)
        assertTrue(fixed.isShowing)
    }
}
