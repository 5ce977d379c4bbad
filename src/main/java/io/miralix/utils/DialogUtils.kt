package io.miralix.utils

import android.app.Activity
import io.miralix.listeners.DialogConfirmActionListener

object DialogUtils {
    /**
     * Builds, but does not show, an error dialog with the message and an OK button that calls the
     * listener.
     */
    fun getErrorDialog(activity: Activity, message: String, listener: DialogConfirmActionListener?): CustomErrorDialog {
        return CustomErrorDialog(activity, message, listener)
    }
}
