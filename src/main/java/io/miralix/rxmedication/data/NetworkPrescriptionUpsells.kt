/*
 * Unwraps the FAQ entries under faq_section and converts each one, in order, to a domain upsell.
 */
package io.miralix.rxmedication.data

import io.miralix.rxmedication.domain.DomainPrescriptionUpsell

data class NetworkPrescriptionUpsells(
    private val faq_section: List<NetworkPrescriptionUpsell>
) {
    fun toDomain(): List<DomainPrescriptionUpsell> {
        return faq_section.map { it.toDomain() }
    }
}
