package com.renvenia.darsinofenv1

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renvenia.darsinofenv1.stubs.MyketStoreStandIn
import com.renvenia.darsinofenv1.util.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalletTest : AppTest() {

    /** Puts the Myket billing service stand-in where the app looks for the store. */
    private fun installStore(): MyketStoreStandIn {
        val store = MyketStoreStandIn()
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName("ir.mservices.market", "ir.mservices.market.BillingService")
        val bind = Intent("ir.mservices.market.InAppBillingService.BIND").setPackage(component.packageName)
        shadowOf(app.packageManager).addResolveInfoForIntent(bind, ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = component.packageName; name = component.className }
        })
        shadowOf(app).setComponentNameAndServiceForBindService(component, store)
        return store
    }

    /** Opens the wallet as a logged-in user does, from the home header. */
    private fun openWallet(): WalletActivity {
        val home = launchMain()
        // Waits until the header shows the server's answer with its currency suffix before tapping
        // it.
        idleMainUntil { home.findViewById<TextView>(R.id.tvWalletBalance).text.endsWith("تومان") }
        home.findViewById<View>(R.id.layoutWalletInfo).performClick()
        // Under Robolectric the tap only records the started Intent, so the wallet is built from
        // that Intent with whatever extras home put in it.
        return Robolectric.buildActivity(WalletActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun WalletActivity.balanceText() = findViewById<TextView>(R.id.tvWalletBalance).text.toString()

    @Test fun walletShowsTheBalanceAndNeedsTheStore() {
        loginAs("09120000401", "پرستو", balance = 120000)
        val wallet = openWallet()
        assertEquals("موجودی: 120,000 تومان", wallet.balanceText())

        // No store is installed in this test, so the SKU tap is expected to end in a toast.
        wallet.findViewById<View>(R.id.btnSku50).performClick()
        assertEquals("برنامه مایکت نصب نیست.", ShadowToast.getTextOfLatestToast())
        // 75 is not among the amounts that the expected toast lists.
        wallet.findViewById<EditText>(R.id.etAmount).setText("75")
        wallet.findViewById<View>(R.id.btnChargeWallet).performClick()
        assertEquals("یکی از مبالغ ۵۰، ۱۰۰، ۲۰۰، ۵۰۰ یا ۱۰۰۰ هزار تومان را انتخاب کنید", ShadowToast.getTextOfLatestToast())
    }

    @Test fun anUnpaidStorePurchaseChargesNothing() {
        loginAs("09120000402", "بهرام", balance = 10000)
        val store = installStore()
        val wallet = openWallet()
        shadowOf(Looper.getMainLooper()).idle()
        wallet.findViewById<EditText>(R.id.etAmount).setText("200")
        wallet.findViewById<View>(R.id.btnChargeWallet).performClick()
        assertEquals(listOf("wallet_200"), store.buyRequests)
        assertEquals("خطا در ارتباط با مایکت: 1", ShadowToast.getTextOfLatestToast())
        assertEquals(10000, SessionManager(wallet).getBalance())
        assertEquals(10000, server.balanceOf("09120000402"))
    }

    /** Begins behind the purchase signature check, with a purchase the store and the server hold as paid. */
    @Test fun aVerifiedPaidPurchaseRaisesTheBalanceAndIsConsumed() {
        loginAs("09120000403", "ژاله", balance = 30000)
        val store = installStore()
        val wallet = openWallet()
        // The token must be marked on both sides: owned lets consumePurchase return 0, and
        // markPaid lets the server credit the charge.
        store.owned += "myket-token-1"
        server.markPaid("myket-token-1")

        val purchase = Purchase("""{"productId":"wallet_100","purchaseToken":"myket-token-1"}""", "signature")
        wallet.purchaseListener.onPurchaseFinished(true, purchase, "خرید موفق")
        // The expected 130,000 is the starting 30,000 plus 100,000 for wallet_100.
        idleMainUntil { wallet.balanceText() == "موجودی: 130,000 تومان" }
        assertEquals(130000, SessionManager(wallet).getBalance())
        assertEquals(130000, server.balanceOf("09120000403"))
        idleMainUntil { store.consumed == listOf("myket-token-1") }
    }
}
