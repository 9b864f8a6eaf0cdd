/*
 * Runs in-app purchases through the Myket billing service over the IInAppBillingService binder,
 * using API version 3 and the "inapp" item type. startSetup binds the service and, once connected,
 * checks billing support; only after that do launchPurchaseFlow and consumeAsync have a live
 * mService. The purchase screen's result returns to the host activity, which must pass it to
 * handleActivityResult, where the signed data is checked against the RSA public key. mService,
 * mServiceConn and isSetupDone are shared across calls, and dispose unbinds and clears the first
 * two.
 */
package com.renvenia.darsinofenv1.util

import android.app.Activity
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.os.RemoteException
import android.util.Base64
import android.util.Log
import android.widget.Toast
import com.android.vending.billing.IInAppBillingService
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

class MyketHelper(private val context: Context, private val base64PublicKey: String) {

    interface OnSetupFinishedListener {
        fun onSetupFinished(success: Boolean, message: String)
    }

    interface OnPurchaseFinishedListener {
        fun onPurchaseFinished(success: Boolean, purchase: Purchase?, message: String)
    }

    interface OnConsumeFinishedListener {
        fun onConsumeFinished(success: Boolean, message: String)
    }

    /**
     * Null until onServiceConnected runs, and null again after a disconnect or dispose; every
     * billing call goes through it.
     */
    private var mService: IInAppBillingService? = null
    private var mServiceConn: ServiceConnection? = null
    private val TAG = "MyketHelper"

    // نام پکیج و اکشن مخصوص مایکت
    private val MYKET_PACKAGE_NAME = "ir.mservices.market"
    private val MYKET_BIND_ACTION = "ir.mservices.market.InAppBillingService.BIND"

    /**
     * Set true only when isBillingSupported answers 0 and reset on disconnect; launchPurchaseFlow
     * refuses to run while it is false.
     */
    var isSetupDone: Boolean = false

    /**
     * The listener is called at once when the service cannot be found or bound, and otherwise
     * later from onServiceConnected; a successful bind by itself reports nothing.
     */
    fun startSetup(listener: OnSetupFinishedListener) {
        mServiceConn = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
                mService = null
                isSetupDone = false
                Log.d(TAG, "Myket Service Disconnected")
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                Log.d(TAG, "Myket Service Connected")
                mService = IInAppBillingService.Stub.asInterface(service)

                val packageName = context.packageName
                try {
                    // نسخه ۳ API پرداخت درون‌برنامه‌ای
                    val response = mService?.isBillingSupported(3, packageName, "inapp")

                    if (response == 0) {
                        isSetupDone = true
                        listener.onSetupFinished(true, "Setup successful")
                    } else {
                        listener.onSetupFinished(false, "Billing not supported: $response")
                    }
                } catch (e: RemoteException) {
                    listener.onSetupFinished(false, "RemoteException: ${e.message}")
                }
            }
        }

        val serviceIntent = Intent(MYKET_BIND_ACTION)
        // setPackage برای اطمینان از اتصال به مایکت و نه بازار
        serviceIntent.setPackage(MYKET_PACKAGE_NAME)

        // Checking for a matching service first lets a missing Myket app be reported apart from a
        // refused bind.
        val resolveInfo = context.packageManager.queryIntentServices(serviceIntent, 0)
        if (resolveInfo.isEmpty()) {
            listener.onSetupFinished(false, "برنامه مایکت نصب نیست.")
            return
        } else {
            try {
                val flags = Context.BIND_AUTO_CREATE
                // When bindService returns false the connection never arrives, so failure is
                // reported here; mServiceConn stays set, and dispose will still try to unbind it.
                if (!context.bindService(serviceIntent, mServiceConn!!, flags)) {
                    listener.onSetupFinished(false, "امکان اتصال به سرویس مایکت وجود ندارد.")
                }
            } catch (e: Exception) {
                listener.onSetupFinished(false, "خطا در اتصال: ${e.message}")
            }
        }
    }

    fun launchPurchaseFlow(activity: Activity, sku: String, requestCode: Int, payload: String = "") {
        if (!isSetupDone || mService == null) {
            Log.e(TAG, "سرویس هنوز متصل نشده است.")
            Toast.makeText(activity, "سرویس مایکت متصل نیست", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            Log.d(TAG, "درخواست خرید از مایکت برای محصول: $sku")

            // ارسال درخواست خرید به سرویس مایکت
            val buyIntentBundle = mService!!.getBuyIntent(3, activity.packageName, sku, "inapp", payload)

            // Any nonzero code ends the flow with only a log and a toast; this method has no
            // listener, so the caller gets no callback.
            val responseCode = buyIntentBundle.getInt("RESPONSE_CODE")
            if (responseCode != 0) {
                Log.e(TAG, "خطای مایکت: $responseCode")
                Toast.makeText(activity, "خطا در ارتباط با مایکت: $responseCode", Toast.LENGTH_SHORT).show()
                return
            }

            val pendingIntent: PendingIntent? = buyIntentBundle.getParcelable("BUY_INTENT")
            if (pendingIntent == null) {
                Log.e(TAG, "خطا: PendingIntent نال است")
                return
            }

            // فراخوانی استاندارد برای باز کردن صفحه پرداخت
            val options = ActivityOptions.makeBasic()
            // On API 34 and above the background-start mode setter is looked up by reflection; if
            // the lookup or the call fails, the error is logged and the launch goes on with the
            // basic options.
            if (Build.VERSION.SDK_INT >= 34) {
                try {
                    val method = ActivityOptions::class.java.getMethod("setPendingIntentBackgroundActivityStartMode", Int::class.javaPrimitiveType)
                    method.invoke(options, 1) // 1 = ALLOWED
                } catch (e: Exception) {
                    Log.e(TAG, "خطا در تنظیم آپشن امنیتی اندروید 14: ${e.message}")
                }
            }

            // The result arrives in the activity's onActivityResult under requestCode; the empty
            // fill-in Intent and the zero flag arguments leave the pending intent's own extras and
            // flags unchanged.
            activity.startIntentSenderForResult(
                pendingIntent.intentSender,
                requestCode,
                Intent(),
                0, 0, 0,
                options.toBundle()
            )

        } catch (e: Exception) {
            Log.e(TAG, "Exception in launchPurchaseFlow", e)
            Toast.makeText(activity, "خطای داخلی: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns true whenever the result is RESULT_OK with response 0, even if verification or
     * parsing then fails. It returns false without calling the listener when data is null or the
     * purchase was cancelled or rejected.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, listener: OnPurchaseFinishedListener): Boolean {
        if (data == null) {
            Log.e(TAG, "onActivityResult data is null")
            return false
        }

        // A missing RESPONSE_CODE extra defaults to 0, so a RESULT_OK result without it counts as
        // a success code.
        val responseCode = data.getIntExtra("RESPONSE_CODE", 0)
        val purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA")
        val dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE")

        if (resultCode == Activity.RESULT_OK && responseCode == 0) {
            if (purchaseData != null && dataSignature != null) {
                // احراز هویت خرید (امنیتی)
                val isVerified = verifyPurchase(base64PublicKey, purchaseData, dataSignature)
                if (isVerified) {
                    // An exception from building the Purchase or from the listener's own success
                    // handler lands in the catch, so the listener can be called a second time with
                    // false.
                    try {
                        listener.onPurchaseFinished(true, Purchase(purchaseData, dataSignature), "خرید موفق")
                    } catch (e: Exception) {
                        Log.e(TAG, "خطا در پارس کردن اطلاعات خرید", e)
                        listener.onPurchaseFinished(false, null, "خطا در پردازش اطلاعات خرید")
                    }
                } else {
                    listener.onPurchaseFinished(false, null, "تایید امضای خرید ناموفق بود")
                }
            } else {
                listener.onPurchaseFinished(false, null, "اطلاعات خرید ناقص است")
            }
            return true // رویداد مدیریت شد
        }
        return false // رویداد مدیریت نشد
    }

    fun consumeAsync(token: String, listener: OnConsumeFinishedListener) {
        // The binder call runs on a new thread and the listener is invoked on that thread, not the
        // main thread. A null mService gives a null response, which is reported as a failure.
        Thread {
            try {
                val response = mService?.consumePurchase(3, context.packageName, token)
                if (response == 0) {
                    listener.onConsumeFinished(true, "مصرف شد")
                } else {
                    listener.onConsumeFinished(false, "خطا در مصرف: $response")
                }
            } catch (e: Exception) {
                listener.onConsumeFinished(false, "Exception: ${e.message}")
            }
        }.start()
    }

    fun dispose() {
        // Does nothing when setup never created a connection; an unbind error is only logged, and
        // isSetupDone is left as it was.
        if (mServiceConn != null) {
            try {
                context.unbindService(mServiceConn!!)
            } catch (e: Exception) {
                Log.e(TAG, "Error unbinding service: ${e.message}")
            }
            mService = null
            mServiceConn = null
        }
    }

    // --- متدهای مخصوص امنیت (Verify) ---
    private fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (signedData.isEmpty() || base64PublicKey.isEmpty() || signature.isEmpty()) return false
        try {
            val keyFactory = KeyFactory.getInstance("RSA")
            val decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
            val key = keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
            val sig = Signature.getInstance("SHA1withRSA")
            sig.initVerify(key)
            // The signature covers the exact purchase data string, turned into bytes as UTF-8 by
            // Kotlin's default toByteArray.
            sig.update(signedData.toByteArray())
            return sig.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (e: Exception) {
            Log.e(TAG, "Security Exception: ${e.message}")
            return false
        }
    }
}
