/*
 * Companion helpers that move the user elsewhere in the app. They can go to the home flow through
 * NavigationHelper, open WebViewActivity with a URL extra, or follow NavDirections on a
 * NavController, logging the error instead of throwing.
 */
package io.miralix.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import io.miralix.activity.webview.WebViewActivity
import io.miralix.constants.Flow
import io.miralix.helper.NavigationHelper

class NavigateUtils {

    companion object {

        fun navigateToHome(context: Context) {
            NavigationHelper.navigateTo(context, Flow.HOMEPAGE_FLOW, "", "")
        }

        fun navigateToWebView(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("URL", url)
            context.startActivity(intent)
        }

        @JvmName("navigateDirectionSafely_2") fun navigateDirectionSafely(navController: NavController, direction: NavDirections) =
            navController.navigateDirectionSafely(direction)
        fun NavController.navigateDirectionSafely(direction: NavDirections) =
            try {
                navigate(direction)
            } catch (e: Exception) {
                Log.e("navigateDirectionSafely", e.toString())
            }
    }

}
