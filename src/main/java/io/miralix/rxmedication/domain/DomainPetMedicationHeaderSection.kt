/*
 * Pet medication header entry, a PetMedicationEntity; its texts default to empty strings and
 * textLink to false.
 */
package io.miralix.rxmedication.domain

data class DomainPetMedicationHeaderSection(
    val petName: String? = "",
    val sectionName: String? = "",
    val counter: String? = "",
    val textLink: Boolean = false
) : PetMedicationEntity()
