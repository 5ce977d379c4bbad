/*
 * Holds one state's prescribing eligibility; toPreview gives, for example, "Ohio, OH".
 */
package io.miralix.rxmedication.domain

data class DomainPrescribingState(
    val name: String,
    val abbr: String,
    val canPrescribe: Boolean
) {
    fun toPreview(): String = "$name, $abbr"
}
