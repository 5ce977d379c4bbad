/*
 * Carries a pet's id, name and whether its profile is complete as a home entity.
 */
package io.miralix.home.domain

import io.miralix.home.ui.HomeEntity

data class WellnessPlanInformation(
    val petId: String?,
    val petName: String?,
    val completedPetProfile: Boolean?,
) : HomeEntity()
