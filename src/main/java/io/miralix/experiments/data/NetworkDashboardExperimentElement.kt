package io.miralix.experiments.data

import io.miralix.home.domain.DomainDashboardExperimentElement

data class NetworkDashboardExperimentElement(
    val icon: String, val title: String? = null, val description:
    String
) {
    /**
     * Positional arguments must match DomainDashboardExperimentElement's constructor order; a null
     * title passes through.
     */
    fun toDomain(): DomainDashboardExperimentElement {
        return DomainDashboardExperimentElement(
            icon, title, description
        )
    }
}
