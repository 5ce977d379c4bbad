/*
 * Maps a server journal entry to its domain form, deriving the enum type, a display label and a
 * formatted date.
 */
package io.miralix.journal.data

import com.zendesk.util.StringUtils
import io.miralix.common.capitalizeWords
import io.miralix.journal.domain.DomainJournalEntry
import io.miralix.journal.domain.DomainJournalEntryType
import java.util.Locale

data class NetworkJournalEntry(
    val id: String,
    val description: String,
    val icon_url: String,
    val tracked_at: String,
    val type: String,
    val images: ArrayList<String>?,
    val trackable_template_id: String?,
    val trackable_template_name: String?
) {
    /**
     * The type is upper-cased with Locale.ROOT, so "meal" becomes "MEAL" whatever the device
     * locale. It must match a DomainJournalEntryType constant, or valueOf throws. Missing template
     * fields become empty strings.
     */
    fun toDomain() = DomainJournalEntry(
        id,
        description,
        icon_url,
        tracked_at,
        DomainJournalEntryType.valueOf(StringUtils.capitalize(type.uppercase(Locale.ROOT))),
        images,
        type.capitalizeWords(),
        tracked_at.toJournalEntryDateFormat(),
        trackable_template_id ?: "",
        trackable_template_name ?: ""
    )
}

/**
 * Converts the entries in order, and a single unknown type aborts the whole list.
 */
fun List<NetworkJournalEntry>.toDomain(): List<DomainJournalEntry> {
    val list = mutableListOf<DomainJournalEntry>()
    forEach {
        list.add(it.toDomain())
    }
    return list
}
