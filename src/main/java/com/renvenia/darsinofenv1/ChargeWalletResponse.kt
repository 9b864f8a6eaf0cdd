/*
 * Server reply to a wallet charge; WalletActivity treats status 1 as success and stores
 * newBalance.
 */
package com.renvenia.darsinofenv1

import com.google.gson.annotations.SerializedName

data class ChargeWalletResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("new_balance") val newBalance: Int
)
