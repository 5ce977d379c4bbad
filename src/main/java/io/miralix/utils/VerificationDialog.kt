/*
 * Shows a modal, untitled dialog with a message and a spinner, which switchToDone swaps for a
 * success icon. setText can replace the message while the dialog is open.
 */
package io.miralix.utils

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import io.miralix.R

class VerificationDialog(var activity: Activity, var message: String?) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_verification_layout)
        val dialogText = findViewById<TextView>(R.id.dialogText)
        dialogText.text = message
        setCancelable(false)
    }

    fun setText(text: String) {
        val dialogText = findViewById<TextView>(R.id.dialogText)
        dialogText?.text = text
    }

    /**
     * Needs onCreate to have run first, because both views are dereferenced without a null check.
     */
    fun switchToDone() {
        val progress = findViewById<ProgressBar>(R.id.progress)
        val iconSuccess = findViewById<ImageView>(R.id.confirmedIcon)
        progress.visibility = View.INVISIBLE
        iconSuccess.visibility = View.VISIBLE
    }
}
