/*
 * Shows the stored wallet balance and charges the wallet through in-app purchases of fixed
 * amounts. The steps run in a set order. onCreate starts MyketHelper setup. A preset button or the
 * typed amount calls buy, which maps the amount to a product id and launches the purchase flow.
 * onActivityResult passes the result to the helper, whose listener calls chargeWallet. The server
 * credits the wallet, the new balance is saved in SessionManager and shown, and only then is the
 * purchase consumed.
 */
package com.renvenia.darsinofenv1

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.renvenia.darsinofenv1.databinding.ActivityWalletBinding
import com.renvenia.darsinofenv1.util.MyketHelper
import com.renvenia.darsinofenv1.util.Purchase
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WalletActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWalletBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var myketHelper: MyketHelper

    private val API_SECRET = "YOUR_API_SECRET"
    // The RSA public key from the Myket developer panel; purchases whose signature it does not verify are refused.
    private val MYKET_PUBLIC_KEY = "YOUR_MYKET_PUBLIC_KEY"
    /**
     * Request code that marks purchase results in onActivityResult.
     */
    private val RC_PURCHASE = 1001

    /** Charge amounts in thousand toman, each sold as one consumable Myket product. */
    private val SKUS = mapOf(50 to "wallet_50", 100 to "wallet_100", 200 to "wallet_200", 500 to "wallet_500", 1000 to "wallet_1000")

    /**
     * Shown when buy runs before setup is done; it starts as a connecting text and is replaced by
     * whatever message the setup listener reports.
     */
    private var setupMessage = "در حال اتصال به مایکت..."

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sessionManager = SessionManager(this)
        showBalance()

        myketHelper = MyketHelper(this, MYKET_PUBLIC_KEY)
        myketHelper.startSetup(object : MyketHelper.OnSetupFinishedListener {
            override fun onSetupFinished(success: Boolean, message: String) {
                setupMessage = message
            }
        })

        binding.btnSku50.setOnClickListener { buy(50) }
        binding.btnSku100.setOnClickListener { buy(100) }
        binding.btnSku200.setOnClickListener { buy(200) }
        binding.btnSku500.setOnClickListener { buy(500) }
        binding.btnSku1000.setOnClickListener { buy(1000) }
        // Typed input must match a listed amount exactly: "100" maps to wallet_100, while "150",
        // "abc" or an empty field give no product id and only the hint toast.
        binding.btnChargeWallet.setOnClickListener { buy(binding.etAmount.text.toString().trim().toIntOrNull()) }
    }

    private fun showBalance() {
        // The balance is formatted with grouping separators from the default locale, so 1500000
        // shows as 1,500,000 under a locale that groups with commas.
        binding.tvWalletBalance.text = "موجودی: ${String.format("%,d", sessionManager.getBalance())} تومان"
    }

    private fun buy(amount: Int?) {
        val sku = SKUS[amount]
        if (sku == null) {
            Toast.makeText(this, "یکی از مبالغ ۵۰، ۱۰۰، ۲۰۰، ۵۰۰ یا ۱۰۰۰ هزار تومان را انتخاب کنید", Toast.LENGTH_SHORT).show()
            return
        }
        // Purchases are blocked until setup has finished, and the latest setup message explains
        // why.
        if (!myketHelper.isSetupDone) {
            Toast.makeText(this, setupMessage, Toast.LENGTH_SHORT).show()
            return
        }
        myketHelper.launchPurchaseFlow(this, sku, RC_PURCHASE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results with this request code go to the helper; other codes, or ones the helper
        // does not handle, reach the default implementation.
        if (requestCode != RC_PURCHASE || !myketHelper.handleActivityResult(requestCode, resultCode, data, purchaseListener)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /** Called by MyketHelper once a purchase's signature has been checked. */
    internal val purchaseListener = object : MyketHelper.OnPurchaseFinishedListener {
        override fun onPurchaseFinished(success: Boolean, purchase: Purchase?, message: String) {
            // A success flag without a purchase object counts as failure, and its message is
            // shown.
            if (success && purchase != null) chargeWallet(purchase)
            else Toast.makeText(this@WalletActivity, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun chargeWallet(purchase: Purchase) {
        // Without a stored session token the charge is skipped quietly, and the purchase is left
        // unconsumed.
        val token = sessionManager.getToken() ?: return
        binding.progressWallet.visibility = View.VISIBLE

        // The body pairs the session token with the purchase's product id and purchase token.
        val body = hashMapOf<String, Any>(
            "api_token" to token,
            "sku" to purchase.sku,
            "purchase_token" to purchase.token
        )
        RetrofitClient.instance.chargeWalletMyket(API_SECRET, body = body).enqueue(object : Callback<ChargeWalletResponse> {
            override fun onResponse(call: Call<ChargeWalletResponse>, response: Response<ChargeWalletResponse>) {
                // The progress bar is hidden on every reply before the reply is examined.
                binding.progressWallet.visibility = View.GONE
                val result = response.body()
                // Success needs both an HTTP success and status 1; a reply with status 0 shows its
                // own message, or a default text when it has none.
                if (response.isSuccessful && result?.status == 1) {
                    sessionManager.updateBalance(result.newBalance)
                    showBalance()
                    Toast.makeText(this@WalletActivity, "کیف پول شارژ شد", Toast.LENGTH_SHORT).show()
                    // Consumed only after the server credited it, so an unpaid charge can be retried.
                    myketHelper.consumeAsync(purchase.token, object : MyketHelper.OnConsumeFinishedListener {
                        // The consume result is not acted on.
                        override fun onConsumeFinished(success: Boolean, message: String) {}
                    })
                } else {
                    Toast.makeText(this@WalletActivity, result?.message ?: "خطا در شارژ کیف پول", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ChargeWalletResponse>, t: Throwable) {
                // A transport failure leaves the purchase unconsumed, like a refused charge.
                binding.progressWallet.visibility = View.GONE
                Toast.makeText(this@WalletActivity, "خطا در اتصال به سرور", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is disposed together with the activity.
        myketHelper.dispose()
    }
}
