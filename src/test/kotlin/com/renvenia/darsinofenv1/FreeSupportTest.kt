/*
 * Checks the free support screen's contact buttons. By default Robolectric records any started
 * intent, so the Telegram button's link can be read back. Once checkActivities(true) makes
 * unresolved intents throw, each button shows its not-installed toast instead.
 */
package com.renvenia.darsinofenv1

import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FreeSupportTest : AppTest() {

    @Test fun buttonsOpenTheirLinkOrSayTheAppIsMissing() {
        val activity = launchMain()
        val view = activity.open(R.id.nav_free_support)

        view.findViewById<Button>(R.id.btnTelegram).performClick()
        // The recorded intent's data is the Telegram link the button builds.
        assertEquals("tg://resolve?domain=YOUR_TELEGRAM_ID", shadowOf(activity).nextStartedActivity.dataString)

        // With no app installed for the link, startActivity throws and the toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        view.findViewById<Button>(R.id.btnWhatsApp).performClick()
        assertEquals("واتساپ نصب نیست.", ShadowToast.getTextOfLatestToast())
        // Telegram, which started above, now also ends in its toast, because no activity handles
        // its link.
        view.findViewById<Button>(R.id.btnTelegram).performClick()
        assertEquals("تلگرام نصب نیست.", ShadowToast.getTextOfLatestToast())
    }
}
