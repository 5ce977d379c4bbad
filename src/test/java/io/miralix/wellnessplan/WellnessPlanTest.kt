/*
 * Checks RecommendationViewModel and WellnessPlanCategory. Fetching the pet's NUTRITION
 * recommendations returns only 603 and records NUTRITION as the selected category. The carousel
 * list keeps the given categories in order, marks only the selected one, and with no categories
 * given falls back to recommendationCategories.
 */
package io.miralix.wellnessplan

import io.miralix.AppTest
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory.ALL
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory.GROOMING
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory.NUTRITION
import io.miralix.careplan.recommendation.ui.RecommendationViewModel
import io.miralix.core.Status
import io.miralix.wellnessplan.domain.WellnessPlanCategory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get

/** The wellness plan: the pet's recommendations by trackable category, and its category carousel. */
class WellnessPlanTest : AppTest() {
    private val biscuit = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"

    @Test
    fun aCategoryShowsOnlyThePetsRecommendationsOfThatCategory() {
        signIn()
        val vm = get<RecommendationViewModel>()

        // The list filters the request, while NUTRITION.value is passed separately as the
        // selection that ends up in categorySelected.
        vm.getRecommendationByTrackableCategories(biscuit, listOf(NUTRITION), NUTRITION.value)

        val recommendations = await("recommendations") { vm.recommendations.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals(listOf(603), recommendations.map { it.id })
        assertEquals(NUTRITION.value, vm.categorySelected)
    }

    @Test
    fun theCarouselListsTheCategoriesFoundWithTheSelectedOneMarkedAndWithoutAnyTheDefaults() {
        val found = WellnessPlanCategory.getWellnessPlanCategoryList(GROOMING.value, listOf(GROOMING, NUTRITION, ALL))
        // Each carousel item holds a list of categories, and single fails unless each item carries
        // exactly one.
        assertEquals(listOf(GROOMING, NUTRITION, ALL), found.map { it.category.single() })
        assertEquals(listOf(true, false, false), found.map { it.isSelected })

        // A null list means no categories were found, and the defaults then come from
        // recommendationCategories in their order.
        assertEquals(RecommendationTrackableCategory.recommendationCategories,
            WellnessPlanCategory.getWellnessPlanCategoryList(ALL.value, null).map { it.category.single() })
    }
}
