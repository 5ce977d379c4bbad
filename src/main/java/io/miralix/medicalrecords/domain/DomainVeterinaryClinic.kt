/*
 * Describes a veterinary clinic with a mutable checked flag, and supplies a fallback entry named
 * Other whose id is "0".
 */
package io.miralix.medicalrecords.domain

data class DomainVeterinaryClinic(
        val id: String,
        val name: String? = null,
        val streetAddress: String? = null,
        val city: String? = null,
        val state: String? = null,
        val zip: String? = null,
        val phoneNumber: String? = null,
        var checked: Boolean = false
) {

    /**
     * Null parts print as empty text, so city A, state B and zip C give " A, B C" with a leading
     * space.
     */
    val formattedAddress
        get() = " ${city ?: ""}, ${state ?: ""} ${zip ?: ""}"

    companion object {

        fun defaultDomainVeterinaryClinic(): DomainVeterinaryClinic =

                DomainVeterinaryClinic(
                        id = "0",
                        name = "Other",
                        streetAddress = "",
                        city = "",
                        state = "",
                        zip = ""
                )
    }
}
