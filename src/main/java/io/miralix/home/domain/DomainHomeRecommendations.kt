/*
 * Home screen item wrapping today's recommendations, where the list may be null.
 */
package io.miralix.home.domain

import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.home.ui.HomeEntity

class DomainHomeRecommendations(
    val recommendationsToday: List<Recommendation>?
) : HomeEntity()
