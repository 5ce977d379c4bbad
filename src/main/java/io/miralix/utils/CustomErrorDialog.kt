/*
 * Shows an error message in a dialog whose OK text dismisses it and then calls the optional
 * listener; a back press or a touch outside dismisses without notifying anyone.
 */
package io.miralix.utils

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import io.miralix.R
import io.miralix.listeners.DialogConfirmActionListener

class CustomErrorDialog(var activity: Activity, var message: String, var confirmActionListener: DialogConfirmActionListener?) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.custom_error_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        prepareContent()
        (findViewById<TextView>(R.id.errorMsg)).text = message

    }

    private fun prepareContent() {
        findViewById<TextView>(R.id.error_dialog_ok).setOnClickListener {
            dismiss()
            confirmActionListener?.onConfirmationButtonClicked()
        }
    }


}
