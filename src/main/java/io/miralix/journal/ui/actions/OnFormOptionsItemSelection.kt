/*
 * Callback with one method that receives a selected item's position.
 */
package io.miralix.journal.ui.actions

interface OnFormOptionsItemSelection {
    fun onItemSelection(position: Int)
}
