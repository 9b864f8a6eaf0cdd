package com.renvenia.darsinofenv1.util

import org.json.JSONObject

/**
 * A store purchase as the billing service returns it. Parsing throws on data that is not JSON.
 */
class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)
    val sku: String = json.optString("productId")
    val token: String = json.optString("purchaseToken")
}
