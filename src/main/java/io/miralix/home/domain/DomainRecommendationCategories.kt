/*
 * Holds a list of recommendation category items as one home entity, with an empty list by default.
 */
package io.miralix.home.domain

import io.miralix.home.ui.HomeEntity

data class DomainRecommendationCategories(val categories: List<DomainRecommendationCategoryItem> = emptyList()) :
    HomeEntity()
