/*
 * Maps a state's name, abbreviation and prescribable flag one-to-one onto DomainPrescribingState,
 * passing them in that order.
 */
package io.miralix.pharmacy.data

import io.miralix.rxmedication.domain.DomainPrescribingState

data class NetworkPrescribingSate(
    val name: String,
    val abbr: String,
    val prescribable: Boolean
){
    fun toDomain(): DomainPrescribingState{
        return DomainPrescribingState(name, abbr, prescribable)
    }
}
