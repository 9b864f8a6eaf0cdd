/*
 * Hosts the app's bottom-navigation screens and runs two independent server checks each time the
 * activity is created. onCreate connects the bottom bar to the NavHostFragment's controller, then
 * enqueues an update check and a notification fetch, both keyed on the version code from
 * versionCode. A newer version, and each returned notification, opens an AlertDialog. Its positive
 * button is wired through onPositive after show(), and its link opens through openLink. Dialogs
 * that may not be dismissed stay open after that button is pressed.
 */
package com.renvenia.darsinofenv1

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.PackageInfoCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The cast throws if nav_host_fragment is not a NavHostFragment.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        findViewById<BottomNavigationView>(R.id.bottom_nav).setupWithNavController(navHost.navController)

        checkUpdate()
        checkNotifications()
    }

    /**
     * The long version code is narrowed to Int, so 42L becomes 42; the same value is compared with
     * latest_version_code and sent as version_code.
     */
    private fun versionCode(): Int = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0)).toInt()

    private fun checkUpdate() {
        RetrofitClient.instance.checkUpdate().enqueue(object : Callback<UpdateResponse> {
            override fun onResponse(call: Call<UpdateResponse>, response: Response<UpdateResponse>) {
                // A null body, as on an error status, ends the check silently.
                val update = response.body() ?: return
                // Nothing is shown while the activity is finishing, or when the server's code is
                // not higher; a latest code of 42 against an installed 42 shows no dialog.
                if (isFinishing || update.latest_version_code <= versionCode()) return
                // A forced update leaves no way to dismiss the dialog.
                AlertDialog.Builder(this@MainActivity)
                    .setTitle("نسخه جدید ${update.latest_version_name}")
                    .setMessage(update.change_log)
                    .setCancelable(!update.force_update)
                    .setPositiveButton("به‌روزرسانی", null)
                    .apply { if (!update.force_update) setNegativeButton("بعداً", null) }
                    .show()
                    .onPositive(closes = !update.force_update) { openLink(update.market_link) }
            }

            override fun onFailure(call: Call<UpdateResponse>, t: Throwable) {
                Log.e("MainActivity", "Update check failed: ${t.message}")
            }
        })
    }

    private fun checkNotifications() {
        RetrofitClient.instance.checkNotifications(body = mapOf("version_code" to versionCode()))
            .enqueue(object : Callback<NotificationResponse> {
                override fun onResponse(call: Call<NotificationResponse>, response: Response<NotificationResponse>) {
                    if (isFinishing) return
                    // Each item in data opens its own dialog, so several notifications stack on
                    // screen; a null body or null data shows none.
                    response.body()?.data?.forEach { showNotification(it) }
                }

                override fun onFailure(call: Call<NotificationResponse>, t: Throwable) {
                    Log.e("MainActivity", "Notifications failed: ${t.message}")
                }
            })
    }

    private fun showNotification(item: NotificationItem) {
        // Only the value 1 makes the dialog cancellable; 0 or any other number does not.
        val cancellable = item.isCancellable == 1
        val builder = AlertDialog.Builder(this)
            .setTitle(item.title)
            .setMessage(item.message)
            .setCancelable(cancellable)
        // Glide fills the image asynchronously, so the dialog may first show the placeholder.
        if (!item.imageUrl.isNullOrEmpty()) {
            val image = ImageView(this)
            image.adjustViewBounds = true
            Glide.with(this).load(item.imageUrl).placeholder(R.drawable.ic_placeholder).into(image)
            builder.setView(image)
        }
        if (!item.actionLink.isNullOrEmpty()) {
            builder.setPositiveButton("مشاهده", null)
        }
        if (cancellable) builder.setNegativeButton("بستن", null)
        // A cancellable dialog closes after its link opens; a non-cancellable one keeps showing.
        builder.show().onPositive(closes = cancellable) { item.actionLink?.let { openLink(it) } }
    }

    /** Runs action on the positive button; a dialog that may not be dismissed stays open after it. */
    private fun AlertDialog.onPositive(closes: Boolean, action: () -> Unit) =
        getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { action(); if (closes) dismiss() }

    private fun openLink(link: String) {
        try {
            // ACTION_VIEW lets the system pick an app for the URI, and the catch only logs a
            // failure, such as no app handling it, instead of crashing.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: Exception) {
            Log.e("MainActivity", "Link Error: ${e.message}")
        }
    }
}
