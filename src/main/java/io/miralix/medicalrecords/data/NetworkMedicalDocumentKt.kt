/*
 * Maps each network document to its domain form, keeping the list order; JvmName sets the Java
 * class name.
 */
@file:JvmName("NetworkMedicalDocumentKt")

package io.miralix.medicalrecords.data

import io.miralix.medicalrecords.domain.DomainMedicalDocument

fun List<NetworkMedicalDocument>.toDomain(): List<DomainMedicalDocument> {
    return map {
        it.toDomain()
    }
}
