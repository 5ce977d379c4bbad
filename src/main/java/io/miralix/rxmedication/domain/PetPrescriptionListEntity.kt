/*
 * Wraps a prescription list as a PetMedicationEntity; data class equality compares the wrapped
 * list.
 */
package io.miralix.rxmedication.domain

data class PetPrescriptionListEntity(val petPrescriptionItems: List<DomainPetPrescription>) : PetMedicationEntity()
