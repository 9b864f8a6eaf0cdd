package com.renvenia.darsinofenv1

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.renvenia.darsinofenv1.stubs.StandInServer
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The server stand-in, started once per JVM; the app reaches it through RetrofitClient's setting. */
object StandIn {
    val server: StandInServer by lazy {
        StandInServer().also { System.setProperty(RetrofitClient.SERVER_SETTING, it.origin) }
    }
}

abstract class AppTest {
    val server get() = StandIn.server

    @Before fun startStandIn() { StandIn.server }

    fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    val MainActivity.nav: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    fun MainActivity.currentFragment(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /** Opens a destination and waits until its screen is shown. */
    fun MainActivity.open(destination: Int, args: Bundle? = null): View {
        val previous = currentFragment()
        nav.navigate(destination, args)
        val screen = (nav.findDestination(destination) as FragmentNavigator.Destination).className
        idleMainUntil { currentFragment().let { it !== previous && it?.javaClass?.name == screen && it.isResumed } }
        return currentFragment()!!.requireView()
    }

    /** Navigates at once, without running the main looper, so answers already on their way arrive after it. */
    fun MainActivity.navigateNow(destination: Int, args: Bundle? = null) {
        nav.navigate(destination, args)
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.executePendingTransactions()
    }

    /** Registers [phone] through the OTP calls and saves the session, as LoginActivity does. */
    fun loginAs(phone: String, name: String, balance: Int = 0): String {
        val api = RetrofitClient.instance
        api.sendOtp("key", "send_otp", hashMapOf("phone" to phone)).execute()
        val code = server.otpCodes.getValue(phone)
        val answer = api.verifyOtp("key", "verify_otp", hashMapOf("phone" to phone, "code" to code, "full_name" to name)).execute().body()!!
        val token = answer["data"].asJsonObject["api_token"].asString
        server.setBalance(phone, balance)
        SessionManager(RuntimeEnvironment.getApplication()).saveUser(token, name, "", "student", balance)
        return token
    }
}

/** Runs the main looper (and its clock) until cond() holds; HTTP answers arrive from other threads. */
fun idleMainUntil(timeoutMs: Long = 10_000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

/** Runs the main looper for [ms], so that every answer the local server gives in that time arrives. */
fun idleMainFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    idleMainUntil { System.currentTimeMillis() > end }
}

/** The texts of the TextViews in a RecyclerView's laid-out row. */
fun RecyclerView.rowTexts(position: Int): List<String> {
    idleMainUntil { findViewHolderForAdapterPosition(position) != null }
    return texts(findViewHolderForAdapterPosition(position)!!.itemView)
}

fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Taps a button of a framework or AppCompat AlertDialog; the dialog hands the tap on through the main looper. */
fun Dialog.tap(which: Int) {
    (if (this is android.app.AlertDialog) getButton(which) else (this as AlertDialog).getButton(which)).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun Dialog.message(): String = findViewById<TextView>(android.R.id.message).text.toString()
