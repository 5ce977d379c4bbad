/*
 * Watches an address field. Each edit shows the optional image only while the text is non-empty,
 * and after every change the fragment's required fields are checked again to enable or disable the
 * done button.
 */
package io.miralix.settings.ui.screens

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import io.miralix.common.invisible
import io.miralix.common.visible

class AddressUpdateTextWatcher internal constructor(
        private val imageView: ImageView?,
        private val fragment: AddressUpdateFragment
)
    : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(
            text: CharSequence,
            start: Int,
            before: Int,
            count: Int
    ) {
        if (text.isEmpty()) imageView?.invisible() else imageView?.visible()
    }

    override fun afterTextChanged(s: Editable) {
        fragment.buttonDone.isEnabled = fragment.allRequiredFieldsCompleted()
    }

}
