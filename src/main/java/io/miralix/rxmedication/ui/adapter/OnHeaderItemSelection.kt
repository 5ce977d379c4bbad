/*
 * Callback that the header view holder calls when its order history link is tapped.
 */
package io.miralix.rxmedication.ui.adapter

interface OnHeaderItemSelection {
    fun onTextLink()
}
