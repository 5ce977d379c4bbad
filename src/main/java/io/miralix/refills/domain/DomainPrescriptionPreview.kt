/*
 * Display data for one prescription row; the preview card reads group, isNew, refillEmpty and
 * refillMessage to decide which views it shows.
 */
package io.miralix.refills.domain

data class DomainPrescriptionPreview(
        val title: String,
        val refillMessage: String?,
        val refillEmpty: Boolean,
        val isNew: Boolean,
        val group: String,
        val id: Double,
        val petId: String,
        val updatedAt: Long,
        val medication: String,
        val state: String
) : RefillEntity(PrescriptionType.PRESCRIPTION_PREVIEW)
