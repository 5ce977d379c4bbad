/*
 * Home screen item grouping promotion cards into one entry.
 */
package io.miralix.home.domain

import io.miralix.home.ui.HomeEntity

data class DomainPromotions(
    val promotions: List<DomainPromotion>
) : HomeEntity()
