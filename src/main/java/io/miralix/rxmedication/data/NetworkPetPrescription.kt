/*
 * Converts a prescription record with nullable snake_case fields into a domain prescription with
 * no nulls, either one record at a time or as a whole list. Absent text becomes an empty string,
 * absent counts become 0, and the consult summary is passed through unconverted.
 */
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
    fun toDomain(): DomainPetPrescription {
        // A missing expired flag maps to true, so a prescription whose status is unknown counts as
        // expired. For example, expired = null gives expired = true, while refill_count = null
        // gives refillCount = 0.
        return DomainPetPrescription(
            id = id.orEmpty(),
            consultSummary = consult_summary,
            createdDate = created_date.orEmpty(),
            expirationDate = expiration_date.orEmpty(),
            expired = expired ?: true,
            instructions = instructions.orEmpty(),
            lastOrderDate = last_order_date.orEmpty(),
            lastOrderId = last_order_id.orEmpty(),
            prescribingVet = prescribing_vet.orEmpty(),
            productImageUrls = product_image_urls.orEmpty(),
            productName = product_name.orEmpty(),
            refillCount = refill_count ?: 0,
            refillsRemaining = refills_remaining ?: 0,
        )
    }
}

fun List<NetworkPetPrescription>.toDomain(): List<DomainPetPrescription> {
    return map { networkPetPrescription -> networkPetPrescription.toDomain() }
}
