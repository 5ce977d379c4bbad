/*
 * One everyday wellness entry for the home screen, holding a category and its text.
 */
package io.miralix.home.domain

import io.miralix.home.ui.HomeEntity

class DomainEverydayWellnessCategory(
    val category: String,
    val text: String
) : HomeEntity()
