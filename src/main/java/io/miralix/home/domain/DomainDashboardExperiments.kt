package io.miralix.home.domain

import io.miralix.home.ui.HomeEntity

/**
 * Wraps the dashboard experiments as one HomeEntity for the home list.
 */
data class DomainDashboardExperiments(
    val dashboardExperiments: List<DomainDashboardExperiment>
): HomeEntity()
