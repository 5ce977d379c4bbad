/*
 * Callback for a chosen category, passing its position, the full category list and its name.
 */
package io.miralix.wellnessplan.ui

import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory

interface onWellnessPlanCategorySelection {
  fun onCategorySelection(
    position: Int,
    categories: List<RecommendationTrackableCategory>,
    categoryName: String,
  )
}
