/*
 * Binds to an external in-app billing service through an intent limited to the market package,
 * then uses the bound interface to request buy intents and launch them from an activity.
 * startSetup must finish, with its listener reporting true, before launchPurchaseFlow is called,
 * because that method returns without doing anything while mService is null. The purchase request
 * runs on a background thread, and the resulting PendingIntent is started on the main looper. The
 * caller then passes the activity-result data to handleActivityResult, which pulls out the
 * purchase JSON and signature. mService, mServiceConn and isSetupDone are shared state: the
 * connection callbacks set them, and dispose clears them.
 */
package com.renvenia.darsinofenv1

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import com.android.vending.billing.IInAppBillingService

class MyketBillingHelper(private val context: Context) {

    private val TAG = "MyketBillingHelper"
    private val BIND_INTENT_ACTION = "ir.mservices.market.InAppBillingService.BIND"
    private val MARKET_PACKAGE = "ir.mservices.market"

    private var mService: IInAppBillingService? = null
    private var mServiceConn: ServiceConnection? = null

    /**
     * True only between onServiceConnected and a disconnect or dispose; startSetup checks it to
     * skip binding again.
     */
    var isSetupDone: Boolean = false

    // Setup the connection to Myket
    fun startSetup(listener: (Boolean) -> Unit) {
        if (isSetupDone) {
            listener(true)
            return
        }

        // ServiceConnection callbacks arrive on the main thread, and after a fresh bind
        // onServiceConnected is the only place the listener is told true.
        mServiceConn = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
                mService = null
                isSetupDone = false
                Log.d(TAG, "Myket Service Disconnected")
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                mService = IInAppBillingService.Stub.asInterface(service)
                isSetupDone = true
                Log.d(TAG, "Myket Service Connected")
                listener(true)
            }
        }

        val serviceIntent = Intent(BIND_INTENT_ACTION).apply {
            // setPackage makes the service intent explicit; Android 5.0 and later reject implicit
            // service intents.
            setPackage(MARKET_PACKAGE)
        }

        try {
            // A false return means no matching service could be bound, so onServiceConnected will
            // not fire and the listener is told false here instead.
            if (!context.bindService(serviceIntent, mServiceConn!!, Context.BIND_AUTO_CREATE)) {
                Log.e(TAG, "Failed to bind to Myket service. Is Myket installed?")
                listener(false)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception while binding: ${e.message}")
            listener(false)
        }
    }

    // Launch the purchase flow
    fun launchPurchaseFlow(activity: Activity, sku: String, requestCode: Int, payload: String) {
        if (mService == null) {
            Log.e(TAG, "Service is not bound.")
            return
        }

        // getBuyIntent is a blocking IPC call, so it runs off the main thread.
        Thread {
            try {
                // The arguments are billing API version 3, this app's package, the SKU, item type
                // "inapp" and the developer payload.
                val buyIntentBundle = mService!!.getBuyIntent(3, activity.packageName, sku, "inapp", payload)
                val responseCode = buyIntentBundle.getInt("RESPONSE_CODE")

                // Only a RESPONSE_CODE of 0 leads to a launch; any other value is just logged.
                if (responseCode == 0) {
                    val pendingIntent = getParcelable(buyIntentBundle, "BUY_INTENT", PendingIntent::class.java)
                    if (pendingIntent != null) {
                        // The intent sender is started on the UI thread, and the activity may have
                        // finished while the IPC ran, hence the state check.
                        Handler(Looper.getMainLooper()).post {
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                try {
                                    // The outcome returns through the activity's onActivityResult
                                    // with this requestCode; the empty fill-in Intent and zero
                                    // flags change nothing in the sender.
                                    activity.startIntentSenderForResult(
                                        pendingIntent.intentSender,
                                        requestCode,
                                        Intent(),
                                        0,
                                        0,
                                        0
                                    )
                                } catch (e: Exception) {
                                    Log.e(TAG, "Failed to launch payment", e)
                                }
                            } else {
                                Log.e(TAG, "Activity not in valid state")
                            }
                        }
                    } else {
                        Log.e(TAG, "PendingIntent is null")
                    }
                } else {
                    Log.e(TAG, "BuyIntent error: $responseCode")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Billing error", e)
            }
        }.start()
    }

    // Helper to handle the result
    data class PurchaseResult(val originalJson: String, val signature: String)

    /**
     * requestCode is not checked here. A result is built only when resultCode is RESULT_OK,
     * RESPONSE_CODE is 0 and the purchase JSON is present; a missing signature becomes an empty
     * string.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): PurchaseResult? {
        if (data == null) return null

        val responseCode = data.getIntExtra("RESPONSE_CODE", 0)
        val purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA")
        val dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE")

        if (resultCode == Activity.RESULT_OK && responseCode == 0 && purchaseData != null) {
            return PurchaseResult(purchaseData, dataSignature ?: "")
        }
        return null
    }

    private fun <T : Parcelable> getParcelable(bundle: Bundle, key: String, clazz: Class<T>): T? {
        // API 33 added the typed getParcelable overload, and older releases fall back to the
        // untyped, deprecated one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bundle.getParcelable(key, clazz)
        } else {
            @Suppress("DEPRECATION")
            return bundle.getParcelable(key)
        }
    }

    /**
     * unbindService throws if nothing is bound, so errors are ignored; all state is then reset so
     * startSetup can bind again.
     */
    fun dispose() {
        mServiceConn?.let {
            try {
                context.unbindService(it)
            } catch (e: Exception) {
                // Ignore
            }
        }
        mService = null
        mServiceConn = null
        isSetupDone = false
    }
}
