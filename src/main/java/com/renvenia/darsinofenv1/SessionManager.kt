/*
 * Keeps the signed-in user's token, name, email, role, wallet balance and a logged-in flag in a
 * private SharedPreferences file so they survive restarts. saveUser writes them all at login, and
 * updateBalance rewrites only the balance. The getters read values back, with defaults for missing
 * keys. logout erases everything, so isLoggedIn turns false.
 */
package com.renvenia.darsinofenv1

import android.content.Context
import android.content.SharedPreferences

class SessionManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("DarsinofenPrefs", Context.MODE_PRIVATE)
    /**
     * One editor is made at construction and reused by every write method.
     */
    private val editor: SharedPreferences.Editor = prefs.edit()

    companion object {
        const val KEY_TOKEN = "api_token"
        const val KEY_USER_NAME = "user_name"
        const val KEY_USER_EMAIL = "user_email"
        const val KEY_USER_ROLE = "user_role"
        const val KEY_WALLET_BALANCE = "wallet_balance"
        const val KEY_IS_LOGGED_IN = "is_logged_in"
    }

    // ذخیره اطلاعات کاربر در زمان لاگین (دیتای جامع)
    fun saveUser(token: String, name: String, email: String, role: String, balance: Int) {
        editor.putString(KEY_TOKEN, token)
        editor.putString(KEY_USER_NAME, name)
        editor.putString(KEY_USER_EMAIL, email)
        editor.putString(KEY_USER_ROLE, role)
        editor.putInt(KEY_WALLET_BALANCE, balance)
        editor.putBoolean(KEY_IS_LOGGED_IN, true)
        // apply updates the in-memory values at once and saves them to disk in the background.
        editor.apply()
    }

    // آپدیت فقط موجودی (بدون تغییر سایر اطلاعات)
    fun updateBalance(newBalance: Int) {
        editor.putInt(KEY_WALLET_BALANCE, newBalance)
        editor.apply()
    }

    fun getBalance(): Int {
        return prefs.getInt(KEY_WALLET_BALANCE, 0)
    }

    fun getToken(): String? {
        return prefs.getString(KEY_TOKEN, null)
    }

    fun getUserName(): String {
        return prefs.getString(KEY_USER_NAME, "کاربر مهمان") ?: "کاربر مهمان"
    }

    fun isLoggedIn(): Boolean {
        return prefs.getBoolean(KEY_IS_LOGGED_IN, false)
    }

    fun logout() {
        editor.clear()
        // commit writes synchronously, so the cleared state is stored before logout returns.
        editor.commit()
    }
}
