/*
 * Pairs one recommendation category with a pet type and flags whether it has new recommendations,
 * which is false unless set.
 */
package io.miralix.home.domain

import io.miralix.careplan.recommendation.domain.RecommendationCategory
import io.miralix.constants.PetType

data class DomainRecommendationCategoryItem(
    val category: RecommendationCategory,
    val type: PetType,
    val hasNewRecommendations: Boolean = false,
)
