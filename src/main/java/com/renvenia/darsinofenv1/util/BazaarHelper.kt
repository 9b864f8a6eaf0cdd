/*
 * Mirrors the Myket helper's listener interfaces and method signatures, but every method body is
 * empty, so no listener passed in is ever invoked.
 */
package com.renvenia.darsinofenv1.util

import android.app.Activity
import android.content.Context
import android.content.Intent

// جایگزین خالی برای پرداخت بازار؛ متدها کاری انجام نمی‌دهند
class BazaarHelper(context: Context, key: String) {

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
     * Stays false for the object's whole lifetime, because the setter is private and no method
     * here assigns it.
     */
    var isSetupDone = false
        private set

    fun startSetup(listener: OnSetupFinishedListener) {}

    fun launchPurchaseFlow(activity: Activity, sku: String, requestCode: Int) {}

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, listener: OnPurchaseFinishedListener) {}

    fun consumeAsync(token: String, listener: OnConsumeFinishedListener) {}

    fun dispose() {}
}
