/*
 * Callbacks a journal list sends to its host for deleting an entry, opening an image or saving a
 * quick-entry card.
 */
package io.miralix.journal.ui.screens.list

interface OnJournalEntrySelectedListener {
    fun onEntryDeleted(id: String, type: String)
    fun onImageSelected(image: String)
    fun onSaveQuickEntryCardClick(id: String, type: String)
}
