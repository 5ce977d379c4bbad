package io.miralix.rxmedication.data

import io.miralix.consultsummary.data.NetworkConsultSummary
import io.miralix.rxmedication.domain.DomainPetPrescription

data class NetworkPetPrescription(
    val id: String?,
    val consult_summary: NetworkConsultSummary? = null,
    val created_date: String?,
    val expiration_date: String?,
    val expired: Boolean?,
    val instructions: String? = null,
    val last_order_date: String? = null,
    val last_order_id: String? = null,
    val prescribing_vet: String? = null,
    val product_image_urls: List<String>? = emptyList(),
    val product_name: String? = null,
    val refill_count: Int?,
    val refills_remaining: Int? = null
) {
    /**
     * Missing values become empty strings or zero, so callers never see null here. A missing
     * expired flag becomes true, which treats the prescription as expired. consult_summary stays
     * as given and may still be null.
     */
    fun toDomain(): DomainPetPrescription {
        return DomainPetPrescription(
            id = id.orEmpty(),
            consult_summary = consult_summary,
            created_date = created_date.orEmpty(),
            expiration_date = expiration_date.orEmpty(),
            expired = expired ?: true,
            instructions = instructions.orEmpty(),
            last_order_date = last_order_date.orEmpty(),
            last_order_id = last_order_id.orEmpty(),
            prescribing_vet = prescribing_vet.orEmpty(),
            product_image_urls = product_image_urls.orEmpty(),
            product_name = product_name.orEmpty(),
            refill_count = refill_count ?: 0,
            refills_remaining = refills_remaining ?: 0,
        )
    }
}

/**
 * Keeps the input order. An empty list gives an empty list.
 */
fun List<NetworkPetPrescription>.toDomain(): List<DomainPetPrescription> {
    return map { networkPetPrescription -> networkPetPrescription.toDomain() }
}
