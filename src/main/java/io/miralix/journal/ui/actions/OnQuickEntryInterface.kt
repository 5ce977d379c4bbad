/*
 * Callback pair: select a quick entry by id, name and type, or delete one by id.
 */
package io.miralix.journal.ui.actions

import io.miralix.journal.domain.DomainJournalEntryType

interface OnQuickEntryInterface {
    fun onQuickEntrySelected(id: Int, quickEntryName: String, type: DomainJournalEntryType)
    fun onQuickEntryDeleted(id: Int)
}
