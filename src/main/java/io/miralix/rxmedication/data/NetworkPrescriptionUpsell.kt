package io.miralix.rxmedication.data

import io.miralix.rxmedication.domain.DomainPrescriptionUpsell

/**
 * One question and answer of the prescription upsell FAQ (faq_section).
 */
data class NetworkPrescriptionUpsell(
    val question: String,
    val answer: String
) {
    fun toDomain(): DomainPrescriptionUpsell = DomainPrescriptionUpsell(question, answer)
}

/**
 * Converts each upsell in order. An empty list gives an empty list.
 */
fun List<NetworkPrescriptionUpsell>.toDomain(): List<DomainPrescriptionUpsell> {
    return map(NetworkPrescriptionUpsell::toDomain)
}
