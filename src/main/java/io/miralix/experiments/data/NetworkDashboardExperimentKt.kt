/*
 * Maps each network dashboard experiment to its domain form, keeping the list order.
 */
@file:JvmName("NetworkDashboardExperimentKt")

package io.miralix.experiments.data

import io.miralix.home.domain.DomainDashboardExperiment

fun List<NetworkDashboardExperiment>.toDomain(): List<DomainDashboardExperiment> {
    return this.map { it.toDomain() }
}
