/*
 * Six form layouts; unlike DomainJournalEntryType, there is no WEIGHT or LOADING here.
 */
package io.miralix.journal.domain

enum class DomainFormUIType {
	NUTRITION,
	EXERCISE,
	POO,
	GROOMING,
	PEE,
	MEDICATION
}
