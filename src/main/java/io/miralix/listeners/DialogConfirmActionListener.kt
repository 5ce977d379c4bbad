/*
 * Single no-argument callback fired when a confirmation button is clicked.
 */
package io.miralix.listeners

interface DialogConfirmActionListener {
    fun onConfirmationButtonClicked()
}
