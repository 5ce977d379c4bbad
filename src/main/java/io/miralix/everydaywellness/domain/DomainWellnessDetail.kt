/*
 * Groups detail entries with an optional breed group and breed as one EverydayWellnessEntity.
 */
package io.miralix.everydaywellness.domain

import io.miralix.everydaywellness.ui.EverydayWellnessEntity

data class DomainWellnessDetail(
    val breedGroup: String?,
    val breed: String?,
    val wellnessDetails: List<DomainEverydayWellnessDetail>
): EverydayWellnessEntity()
