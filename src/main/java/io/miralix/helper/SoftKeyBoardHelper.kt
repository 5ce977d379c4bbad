package io.miralix.helper

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object SoftKeyBoardHelper {
    /** Closes the soft keyboard that the view's window shows. */
    fun hide(context: Context, view: View) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
