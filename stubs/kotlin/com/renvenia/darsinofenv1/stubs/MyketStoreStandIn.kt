package com.renvenia.darsinofenv1.stubs

import android.os.Bundle
import com.android.vending.billing.IInAppBillingService

/**
 * Stand-in for the Myket store's billing service (the store app can't be had here). It supports
 * billing API 3 for in-app products, answers every buy request unpaid (response 1, the user did not
 * pay), and consumes only purchases that a test's own call put in [owned] (response 8 otherwise).
 */
class MyketStoreStandIn : IInAppBillingService.Stub() {
    val owned = mutableSetOf<String>()
    val consumed = mutableListOf<String>()
    val buyRequests = mutableListOf<String>()

    override fun isBillingSupported(apiVersion: Int, packageName: String?, type: String?): Int =
        if (apiVersion == 3 && type == "inapp") 0 else 3

    @Synchronized
    override fun getBuyIntent(apiVersion: Int, packageName: String?, sku: String, type: String?, developerPayload: String?): Bundle {
        buyRequests += sku
        return Bundle().apply { putInt("RESPONSE_CODE", 1) }
    }

    @Synchronized
    override fun consumePurchase(apiVersion: Int, packageName: String?, purchaseToken: String): Int =
        if (owned.remove(purchaseToken)) { consumed += purchaseToken; 0 } else 8
}
