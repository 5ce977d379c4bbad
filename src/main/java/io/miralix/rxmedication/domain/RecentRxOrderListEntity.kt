/*
 * Wraps a recent-order list as a PetMedicationEntity; data class equality compares the wrapped
 * list.
 */
package io.miralix.rxmedication.domain

data class RecentRxOrderListEntity(val recentRxOrderListItems: List<DomainRecentRxOrder>) : PetMedicationEntity()
