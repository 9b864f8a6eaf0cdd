/*
 * Drives API calls straight through RetrofitClient.instance, each with execute() on the test
 * thread, so the answer's body can be read at once. Each test first gets a token from loginAs and
 * passes it as api_token. It then checks the status field of each answer, and for the wallet
 * charge it also checks the balance the server object reports afterwards.
 */
package com.renvenia.darsinofenv1

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The calls no screen makes, through the app's own RetrofitClient against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ApiCallsTest : AppTest() {
    /**
     * A getter rather than a stored value, so each use reads RetrofitClient.instance as it is at
     * that moment.
     */
    private val api get() = RetrofitClient.instance

    @Test fun updateProfileChangesTheUserAndRefusesAnUnknownToken() {
        val token = loginAs("09350000001", "نیما")
        val answer = api.updateProfile("key", body = hashMapOf("api_token" to token, "full_name" to "نیما کریمی", "email" to "n@example.com")).execute().body()!!
        assertEquals(1, answer.status)
        val user = api.getUserInfo("key", body = hashMapOf("api_token" to token)).execute().body()!!.data
        assertEquals("نیما کریمی", user.full_name)
        assertEquals("n@example.com", user.email)

        // A token the server does not know gets status 0, so a profile edit needs a valid session.
        assertEquals(0, api.updateProfile("key", body = hashMapOf("api_token" to "nope", "full_name" to "x")).execute().body()!!.status)
    }

    @Test fun chargeWalletBazaarCreditsOnlyAPaidPurchaseOnce() {
        val token = loginAs("09350000002", "لیلا", balance = 20000)
        fun charge(purchase: String, sku: String = "wallet_100") =
            api.chargeWalletBazaar("key", body = hashMapOf("api_token" to token, "sku" to sku, "purchase_token" to purchase)).execute().body()!!

        // Before markPaid the purchase token is unpaid, so the charge is refused with status 0.
        assertEquals(0, charge("bz-1").status)
        server.markPaid("bz-1")
        // The token is paid but the sku differs, and the charge is still refused.
        assertEquals(0, charge("bz-1", sku = "wallet_7").status)
        val paid = charge("bz-1")
        assertEquals(1, paid.status)
        // The balance starts at 20000, so wallet_100 adds 100000 and gives 120000.
        assertEquals(120000, paid.newBalance)
        // The same paid token is refused on repeat and the balance stays at 120000, so one
        // purchase credits once.
        assertEquals(0, charge("bz-1").status)
        assertEquals(120000, server.balanceOf("09350000002"))
    }
}
