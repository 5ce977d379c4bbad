/*
 * Maps network experiment elements to domain elements in order; an empty list gives an empty list.
 */
@file:JvmName("NetworkDashboardExperimentElementKt")

package io.miralix.experiments.data

import io.miralix.home.domain.DomainDashboardExperimentElement

fun List<NetworkDashboardExperimentElement>.toDomain(): List<DomainDashboardExperimentElement> {
    return this.map { it.toDomain() }
}
