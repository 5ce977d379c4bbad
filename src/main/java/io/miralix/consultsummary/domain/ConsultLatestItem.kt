/*
 * Data holder for the latest consult as a HomeEntity; isEmergency defaults to false, and
 * vetImageUrl and recommendations may be null.
 */
package io.miralix.consultsummary.domain

import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.home.ui.HomeEntity

data class ConsultLatestItem(
    val id: Int,
    val isComplete: Boolean,
    val isEmergency: Boolean = false,
    val date: String,
    val vetImageUrl: String?,
    val consultTitle: String,
    val recommendations: List<Recommendation>?,
    val petId: String
) : HomeEntity()
