/*
 * Turns network quick entries into domain quick entries and collects them into groups by entry
 * type. The type text is upper-cased with the root locale, then passed through
 * StringUtils.capitalize before the DomainJournalEntryType lookup. Each group takes its title and
 * icon URL from the first entry seen for that type.
 */
package io.miralix.journal.data

import com.zendesk.util.StringUtils

import io.miralix.journal.domain.DomainJournalEntryType
import io.miralix.journal.domain.DomainQuickEntry
import io.miralix.journal.domain.DomainQuickEntryGroup

import java.util.Locale

data class NetworkQuickEntry(val id: Int, val name: String, val type: String, val title: String, val icon_url: String) {
    fun toDomainQuickEntry(): DomainQuickEntry {
        return DomainQuickEntry(
            id = this.id,
            name = this.name,
            type = DomainJournalEntryType.valueOf(
                StringUtils.capitalize(this.type.uppercase(Locale.ROOT))
            )
        )
    }
}

// Groups entries by type, appending to an existing group when one matches.
fun List<NetworkQuickEntry>.toDomain(): List<DomainQuickEntryGroup> {
    val list: MutableList<DomainQuickEntryGroup> = mutableListOf()

    this.forEach {
        // Matching compares the group type's toString with the upper-cased raw type, so "poo" and
        // "POO" land in the same group.
        val domainGroup = list.firstOrNull { item -> item.type.toString() == it.type.uppercase(Locale.ROOT) }

        if (domainGroup != null) {
            // For later entries of an existing type, only the entry is added; their title and
            // icon_url are dropped.
            domainGroup.quickEntries.add(it.toDomainQuickEntry())
        } else {
            list.add(
                DomainQuickEntryGroup(
                    title = it.title,
                    iconUrl = it.icon_url,
                    type = DomainJournalEntryType.valueOf(
                        StringUtils.capitalize(it.type.uppercase(Locale.ROOT))
                    ),
                    deleteMode = false,
                    quickEntries = arrayListOf(it.toDomainQuickEntry())
                )
            )
        }

    }

    // Groups appear in the order their type was first met.
    return list
}
