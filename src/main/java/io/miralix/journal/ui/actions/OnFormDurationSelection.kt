/*
 * Callback with one method that receives a duration as a String.
 */
package io.miralix.journal.ui.actions

interface OnFormDurationSelection {
    fun onDurationSet(duration: String)
}
