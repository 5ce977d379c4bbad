/*
 * Wraps the state list and its messages, filtering by prescribing flag and looking up names by
 * abbreviation.
 */
package io.miralix.pharmacy.domain

class DomainPrescribingStates(
    val states: List<DomainPrescribingState>,
    val prescribingMessage: String,
    val nonPrescribingMessage: String,
    val mobileRxNonPrescribingMessage: String
) {

    fun getPrescribingStates() = states.filter { it.canPrescribe }

    /**
     * The match is case-sensitive and the first match wins; an unknown abbreviation returns an
     * empty string.
     */
    fun getStateName(abbr: String): String = states.firstOrNull { abbr == it.abbr }?.name ?: ""
}
