/*
 * Holds one pet prescription's details as a PetMedicationEntity, and exposes its first product
 * image URL for display, with hasImage reporting whether any URL exists.
 */
package io.miralix.rxmedication.domain

import io.miralix.consultsummary.data.NetworkConsultSummary

data class DomainPetPrescription(
    val id: String,
    val consultSummary: NetworkConsultSummary?,
    val createdDate: String,
    val expirationDate: String,
    val expired: Boolean,
    val instructions: String,
    val lastOrderDate: String,
    val lastOrderId: String,
    val prescribingVet: String,
    val productImageUrls: List<String>,
    val productName: String,
    val refillCount: Int,
    val refillsRemaining: Int
) : PetMedicationEntity() {
    fun hasImage(): Boolean = productImageUrls.isNotEmpty()
    /**
     * Only the first URL is used; with no URLs this yields an empty string, so check hasImage
     * before showing it.
     */
    val image: String get() = if (productImageUrls.isNotEmpty()) productImageUrls.first() else ""
}
