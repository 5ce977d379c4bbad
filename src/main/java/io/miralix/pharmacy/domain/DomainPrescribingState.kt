/*
 * A state record whose preview joins name and abbreviation, e.g. "Texas, TX".
 */
package io.miralix.pharmacy.domain

data class DomainPrescribingState(
        val name: String,
        val abbr: String,
        val canPrescribe: Boolean
) {
    fun toPreview() = "$name, $abbr"
}
