/*
 * Journal entry kinds, each paired with the lowercase string held in value.
 */
package io.miralix.journal.domain

enum class DomainJournalEntryType(val value: String) {
	NUTRITION("nutrition"),
	EXERCISE("exercise"),
	WEIGHT("weight"),
	GROOMING("grooming"),
	PEE("pee"),
	POO("poo"),
	MEDICATION("medication"),
	LOADING("loading")
}
