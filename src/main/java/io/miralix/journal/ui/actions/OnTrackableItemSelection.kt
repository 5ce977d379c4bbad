/*
 * Callback receiving a trackable type name, list position and title on click.
 */
package io.miralix.journal.ui.actions

interface OnTrackableItemSelection {
    fun onClickTrackableType(trackableTypeName: String, position: Int, trackableTitle: String)
}
