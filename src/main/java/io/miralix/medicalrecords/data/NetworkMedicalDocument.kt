/*
 * Holds a medical document in its snake_case network form and copies it field by field into
 * DomainMedicalDocument.
 */
package io.miralix.medicalrecords.data

import io.miralix.medicalrecords.domain.DomainMedicalDocument

data class NetworkMedicalDocument(
    val id: Int,
    val category: String,
    val created_at: String,
    val name: String,
    val pet_id: String,
    val url: String
){
    /**
     * The arguments are positional, so their order must match DomainMedicalDocument's constructor.
     */
    fun toDomain(): DomainMedicalDocument {
        return DomainMedicalDocument(id, category, created_at, name, pet_id, url)
    }
}
