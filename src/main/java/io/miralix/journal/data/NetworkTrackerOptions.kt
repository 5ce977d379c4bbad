package io.miralix.journal.data

import com.zendesk.util.StringUtils

import io.miralix.journal.domain.DomainJournalEntryType
import io.miralix.journal.domain.DomainTrackableOption

import java.util.Locale

/**
 * Each option maps to a domain option whose first flag is always false.
 */
data class NetworkTrackerOptions(val title: String, val type: String, val icon_url: String? = "") {

    fun toDomain(): DomainTrackableOption {
        // valueOf throws IllegalArgumentException when the upper-cased type matches no
        // DomainJournalEntryType constant.
        return DomainTrackableOption(false, title, DomainJournalEntryType.valueOf(StringUtils.capitalize(type.uppercase(Locale.ROOT))), icon_url)
    }
}

fun List<NetworkTrackerOptions>.toDomain(): List<DomainTrackableOption> {
    // Keeps input order, one domain option per network option.
    val result = mutableListOf<DomainTrackableOption>()
    for (networkTracker in this) {
        result.add(networkTracker.toDomain())
    }
    return result
}
