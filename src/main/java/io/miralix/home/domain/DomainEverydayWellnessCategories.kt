/*
 * Home screen item pairing a pet name with a list of everyday wellness entries.
 */
package io.miralix.home.domain

import io.miralix.home.ui.HomeEntity

import java.util.ArrayList

data class DomainEverydayWellnessCategories(
    val categories: ArrayList<DomainEverydayWellnessCategory>,
    val petName: String
) : HomeEntity()
