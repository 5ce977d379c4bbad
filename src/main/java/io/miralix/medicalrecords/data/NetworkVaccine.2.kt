package io.miralix.medicalrecords.data

import io.miralix.medicalrecords.domain.DomainVaccine

/**
 * Keeps the list's order and length; an empty list maps to an empty list.
 */
fun List<NetworkVaccine>.toDomain(): List<DomainVaccine> = map(NetworkVaccine::toDomain)
