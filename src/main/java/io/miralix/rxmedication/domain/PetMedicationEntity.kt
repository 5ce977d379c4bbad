/*
 * Empty open base class giving DomainRecentRxOrder and the list entities a common supertype.
 */
package io.miralix.rxmedication.domain

open class PetMedicationEntity
