/*
 * Medication product whose image list and handle are nullable.
 */
package io.miralix.rxmedication.domain

data class DomainMedicationProduct(
    val id: Int,
    val title: String,
    val imageUrls: List<String>? = listOf(),
    val handle: String? = "",
    val productType: String
) {
    fun getFirstImageUrl(): String {
        // A null or empty list yields an empty string.
        return if (imageUrls.isNullOrEmpty()) "" else imageUrls[0]
    }
}
