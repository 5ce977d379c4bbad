/*
 * Shows a message with a button for the main action and a clickable text for the secondary one.
 * onCreate inflates the layout, and prepareContent then fills the views and wires them. Each click
 * closes the dialog first and then calls its listener, if one is set.
 */
package io.miralix.utils

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.TextView
import io.miralix.R
import io.miralix.listeners.DialogConfirmActionListener

class CustomTwoActionsDialog(
    var activity: Activity, var message: String,
    var primeActionText: String, var primeActionListener: DialogConfirmActionListener?,
    var secondaryActionTextMsg: String, var secondaryActionListener: DialogConfirmActionListener?
) : Dialog(
    activity
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.popup_with_prime_sub_action)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // findViewById searches the inflated layout, so this must follow setContentView.
        prepareContent()
    }

    private fun prepareContent() {

        // Set main message.
        findViewById<TextView>(R.id.main_message).text = message

        // Setup Prime action button.
        findViewById<Button>(R.id.primeActionBtn).text = primeActionText
        findViewById<Button>(R.id.primeActionBtn).setOnClickListener {
            // The dialog is dismissed before the listener runs; with a null listener, the click
            // only closes it.
            dismiss()
            primeActionListener?.onConfirmationButtonClicked()
        }

        // Setup Secondary action button.
        findViewById<TextView>(R.id.secondaryActionText).text = secondaryActionTextMsg
        findViewById<TextView>(R.id.secondaryActionText).setOnClickListener {
            dismiss()
            secondaryActionListener?.onConfirmationButtonClicked()
        }
    }
}
