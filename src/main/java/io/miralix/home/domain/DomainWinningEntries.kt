/*
 * Links a photo contest entry id to a pet name, and extends no entity type.
 */
package io.miralix.home.domain

data class DomainWinningEntries(
    val photoContestEntryId: Int,
    val petName: String
)
