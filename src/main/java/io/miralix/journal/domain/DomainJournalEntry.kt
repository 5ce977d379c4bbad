/*
 * One journal entry, with raw and formatted type and time strings, nullable image list, and
 * quick-entry id and name.
 */
package io.miralix.journal.domain

data class DomainJournalEntry (
	val id: String,
	val description: String,
	val iconUrl: String,
	val trackedAt: String,
	val type: DomainJournalEntryType,
	val images: ArrayList<String>?,
	val typeFormatted: String,
	val trackedAtFormatted: String,
	val quickEntryId: String,
	val quickEntryName: String
)
