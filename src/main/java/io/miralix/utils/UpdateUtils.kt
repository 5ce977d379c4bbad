/*
 * Decides whether a forced update is needed and, if so, shows a dialog that cannot be cancelled,
 * whose OK button opens a store listing. The Boolean result tells the caller whether the version
 * threshold was crossed.
 */
package io.miralix.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.miralix.BuildConfig
import io.miralix.R

@JvmName("shouldUpdate_2") fun shouldUpdate(context: Context, apiVersion: Int): Boolean = context.shouldUpdate(apiVersion)
fun Context.shouldUpdate(apiVersion: Int): Boolean {
    // An update is forced once the required version is above 798
    if (apiVersion > 798) {
        try {
            val builder = AlertDialog.Builder(this@shouldUpdate).apply {
                setTitle(this@shouldUpdate.getString(R.string.dialog_force_update_title))
                setMessage(this@shouldUpdate.getString(R.string.dialog_force_update_message))
                setPositiveButton(android.R.string.ok) { _, _ ->
                    val appPackageName =
                        if (BuildConfig.BUILD_TYPE == "release") this@shouldUpdate.packageName else "com.example.app"
                    val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                    this@shouldUpdate.startActivity(marketIntent)
                }
                setCancelable(false)
            }
            builder.show()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.d("Forced Upgrade", e.message.toString())
        }
        // True is returned whenever the threshold is exceeded, even if building or showing the
        // dialog threw and the exception was only recorded and logged.
        return true
    }
    return false
}
