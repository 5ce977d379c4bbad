/*
 * Groups a list of trackers under one pet as a home entity, where the pet name and id may be null.
 */
package io.miralix.home.domain

import io.miralix.home.ui.HomeEntity
import io.miralix.tracker.domain.DomainTracker

data class DomainRecommendationTrackers(
    val petName: String?,
    val petId: String?,
    val trackers: List<DomainTracker>,
) : HomeEntity()
