package io.miralix.wellnessplan.domain

import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory

data class WellnessPlanCategory(
    val category: List<RecommendationTrackableCategory>,
    var isSelected: Boolean
) {
    companion object {
        /**
         * Wraps each category in a one-element list; it is selected when its value equals
         * selectedCategory. A null or empty trackableCategoryList falls back to the default categories.
         */
        fun getWellnessPlanCategoryList(
            selectedCategory: String?,
            trackableCategoryList: List<RecommendationTrackableCategory>? = null
        ): List<WellnessPlanCategory> {
            val list = mutableListOf<WellnessPlanCategory>()
            val categoryList = if (trackableCategoryList.isNullOrEmpty()) {
                RecommendationTrackableCategory.recommendationCategories
            } else {
                trackableCategoryList
            }

            categoryList?.forEach {
                list.add(
                    WellnessPlanCategory(
                        listOf(it), selectedCategory == it.value
                    )
                )
            }
            return list
        }
    }
}
