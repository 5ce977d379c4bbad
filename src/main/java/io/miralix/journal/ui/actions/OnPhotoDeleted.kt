/*
 * Callback with one method that receives the image string being deleted.
 */
package io.miralix.journal.ui.actions

interface OnPhotoDeleted {
    fun onPhotoDeleted(image: String)
}
