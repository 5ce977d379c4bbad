/*
 * Shows a dialog with a message and three category buttons. A tap on any of those buttons
 * dismisses the dialog and passes that button's own label text to the optional listener, so the
 * categories are whatever text the layout puts on the buttons. The close icon, a back press and a
 * touch outside all dismiss without calling the listener.
 */
package io.miralix.utils

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import io.miralix.R
import io.miralix.listeners.DialogCofirmActionPassParam

class ChatCategoryDialog(var activity: Activity, var message: String, var primeActionListener: DialogCofirmActionPassParam?) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.chat_category_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        prepareContent()
    }

    private fun prepareContent() {
        (findViewById<TextView>(R.id.main_message)).text = message
        // With a null listener, each button only dismisses the dialog.
        findViewById<Button>(R.id.firstCategoryButton).setOnClickListener {
            dismiss()
            var text = findViewById<Button>(R.id.firstCategoryButton).getText()
            primeActionListener?.onCategoryClicked(findViewById<Button>(R.id.firstCategoryButton).getText().toString())
        }
        findViewById<Button>(R.id.secondCategoryButton).setOnClickListener {
            dismiss()
            primeActionListener?.onCategoryClicked(findViewById<Button>(R.id.secondCategoryButton).getText().toString())
        }
        findViewById<Button>(R.id.thirdCategoryButton).setOnClickListener {
            dismiss()
            primeActionListener?.onCategoryClicked(findViewById<Button>(R.id.thirdCategoryButton).getText().toString())
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
    }

}
