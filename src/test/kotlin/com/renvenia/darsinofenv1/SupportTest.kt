/*
 * Checks the support tab, where a licence key stored in the AppPrefs preferences unlocks a chat.
 * The tests write and read that key directly. chatBehindTheLicenceCheck holds the server's
 * re-check of a saved key behind a latch, so the chat stays open while a test drives it. The last
 * test lets the re-check answer and sees the lock return. The chat test sends text and an image
 * picked through the activity-result shadow, then checks the server's reply and the stored
 * history.
 */
package com.renvenia.darsinofenv1

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class SupportTest : AppTest() {

    /**
     * commit writes synchronously, so the key is stored before the activity reads it.
     */
    private fun saveLicence(key: String) = RuntimeEnvironment.getApplication()
        .getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putString("saved_license_key", key).commit()

    private fun savedLicence() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("saved_license_key", null)

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test fun aKeyTheServerRefusesKeepsTheLock() {
        val view = launchMain().open(R.id.nav_support)
        // With no saved key, the lock shows and the chat is hidden.
        assertTrue(view.shown(R.id.layoutLicenseLock) && !view.shown(R.id.layoutChatInterface))

        view.findViewById<View>(R.id.btnSubmitLicense).performClick()
        assertEquals("کد لایسنس را وارد کنید", ShadowToast.getTextOfLatestToast())

        // A key the server refuses leaves the lock in place and saves nothing.
        view.findViewById<EditText>(R.id.etLicenseKey).setText("DRS-1-0000ABCD")
        view.findViewById<View>(R.id.btnSubmitLicense).performClick()
        idleMainUntil { ShadowToast.getTextOfLatestToast() == "لایسنس نامعتبر است" }
        assertTrue(view.shown(R.id.layoutLicenseLock))
        assertEquals(null, savedLicence())
    }

    /**
     * Opens the chat behind the licence check: a saved [key], with the server's re-check held back
     * until [block] ends. Both history loads (view created, resumed) answer before [block] runs.
     */
    private fun chatBehindTheLicenceCheck(key: String, block: (MainActivity, View) -> Unit) {
        // Set before launch, so the re-check that opening the tab starts blocks until the latch is
        // released.
        server.licenceCheckGate = CountDownLatch(1)
        try {
            saveLicence(key)
            val activity = launchMain()
            val view = activity.open(R.id.nav_support)
            assertTrue(view.shown(R.id.layoutChatInterface))
            // Idles first so both history loads have begun; otherwise the progress bar could still
            // be hidden and pass the wait too early.
            idleMainFor(300)
            idleMainUntil { !view.shown(R.id.progressBarChat) }
            block(activity, view)
        } finally {
            // Released in finally, so the server thread waiting on the latch is not left blocked
            // if the block fails.
            server.licenceCheckGate.countDown()
        }
    }

    @Test fun chatSendsTextAndImageAndReloadsTheHistory() = chatBehindTheLicenceCheck("LIC-CHAT-1") { activity, first ->
        var view = first
        val send = view.findViewById<View>(R.id.btnSend)
        // A send with no text and no image is refused with a toast.
        send.performClick()
        assertEquals("لطفا متن یا تصویری وارد کنید", ShadowToast.getTextOfLatestToast())

        // A 64-byte file, so the reply's size text reads 64 بایت.
        val picked = File(activity.cacheDir, "picked.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        view.findViewById<View>(R.id.btnAttach).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Feeds the file back as the result of the GET_CONTENT request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        view.findViewById<EditText>(R.id.etMessage).setText("سلام")
        send.performClick()

        var chat = view.findViewById<RecyclerView>(R.id.rvChat)
        // Two rows: the user's message with its image card, and the reply, which repeats the text
        // and gives the image size.
        idleMainUntil { chat.adapter?.itemCount == 2 }
        val user = chat.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, user.findViewById<View>(R.id.cardImage).visibility)
        val reply = chat.rowTexts(1).single()
        assertTrue(reply, reply.contains("سلام") && reply.contains("64 بایت"))

        // The next load shows what the server stored for this key.
        activity.nav.navigate(R.id.nav_home)
        // A fresh view, so its rows can only come from the loaded history; the text, image card
        // and reply match what was sent.
        view = activity.open(R.id.nav_support)
        chat = view.findViewById(R.id.rvChat)
        idleMainUntil { chat.adapter?.itemCount == 2 }
        assertEquals(listOf("سلام"), chat.rowTexts(0))
        assertEquals(View.VISIBLE, chat.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cardImage).visibility)
        assertEquals(listOf(reply), chat.rowTexts(1))
    }

    @Test fun leavingWhileTheHistoryOrAReplyIsOnItsWayIsQuiet() = chatBehindTheLicenceCheck("LIC-LEAVE-1") { activity, view ->
        view.findViewById<EditText>(R.id.etMessage).setText("سلام")
        view.findViewById<View>(R.id.btnSend).performClick()
        // Leaves right after sending, so the reply arrives after the view is gone; the old adapter
        // still gets both rows.
        activity.navigateNow(R.id.nav_home)
        val chat = view.findViewById<RecyclerView>(R.id.rvChat).adapter!!
        idleMainUntil { chat.itemCount == 2 }

        // A second visit left at once, so its history load answers after the view is gone, and
        // nothing may throw.
        activity.navigateNow(R.id.nav_support)
        activity.navigateNow(R.id.nav_home)
        idleMainFor(300)
    }

    /**
     * Here the re-check is not held back: the saved key is refused and removed, the chat is locked
     * with an empty list, and a toast explains why.
     */
    @Test fun theBackgroundRecheckLocksTheChatAgain() {
        saveLicence("LIC-OLD-1")
        val view = launchMain().open(R.id.nav_support)
        idleMainUntil { view.shown(R.id.layoutLicenseLock) }
        assertTrue(!view.shown(R.id.layoutChatInterface))
        assertEquals(0, view.findViewById<RecyclerView>(R.id.rvChat).adapter!!.itemCount)
        assertEquals(null, savedLicence())
        assertEquals("لایسنس منقضی یا نامعتبر است. لطفاً مجدداً وارد شوید.", ShadowToast.getTextOfLatestToast())
    }
}
