package io.miralix.pharmacy.data

import io.miralix.rxmedication.domain.DomainPrescribingStates

data class NetworkPrescribingStates (
    val us_states: List<NetworkPrescribingSate>,
    val prescribable_message: String,
    val non_prescribable_message: String,
    val mobile_rx_non_prescribeable_message: String
){
    fun toDomain(): DomainPrescribingStates {
        return DomainPrescribingStates(us_states.map { it.toDomain() }, prescribable_message, non_prescribable_message, mobile_rx_non_prescribeable_message)
    }
}
