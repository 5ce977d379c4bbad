/*
 * Carries one vaccine record, in which every field except id, administeredAt and createdAt may be
 * null.
 */
package io.miralix.medicalrecords.domain

data class DomainVaccine(
    val id: Int,
    val administeredAt: String,
    val administeredBy: String?,
    val createdAt: String,
    val duration: String?,
    val name: String?,
    val dueDate: String?
)
