/*
 * Wraps the full state list with its messages, filtering for prescribing states and mapping
 * abbreviations to names by linear scan.
 */
package io.miralix.rxmedication.domain

class DomainPrescribingStates(
    val states: List<DomainPrescribingState>,
    val prescribingMessage: String,
    val nonPrescribingMessage: String,
    val mobileRxNonPrescribingMessage: String
) {
    /**
     * Rebuilt on each access, keeping only canPrescribe states in their original order.
     */
    val prescribingStates: List<DomainPrescribingState>
        get() {
            val prescribingStates = mutableListOf<DomainPrescribingState>()
            states.onEach { state ->
                if (state.canPrescribe) {
                    prescribingStates.add(state)
                }
            }
            return prescribingStates
        }

    /**
     * Returns the first match's name, so a duplicate abbreviation resolves to its earliest entry;
     * unmatched input returns an empty string.
     */
    fun getStateName(abbr: String): String {
        states.forEach { state ->
            if (abbr == state.abbr) {
                return state.name
            }
        }
        return ""
    }
}
