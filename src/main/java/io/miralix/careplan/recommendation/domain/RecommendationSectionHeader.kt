/*
 * Defines a Recommendation subtype that carries an item count alongside the full set of
 * Recommendation fields, nearly all defaulted to placeholder values, so it can be passed anywhere
 * a Recommendation is expected.
 */
package io.miralix.careplan.recommendation.domain

import io.miralix.settings.domain.DomainReminder
import io.miralix.tracker.domain.DomainTracker

/**
 * Only count, dueOnName and recurringInfo lack defaults, so every caller must supply them, though
 * recurringInfo may be null. id falls back to -1 and sourceType to CONSULT rather than an unknown
 * value. As a data class, equality also compares count.
 */
data class RecommendationSectionHeader(
    val count:Int,
    override val id: Int = -1,
    override val petId: String = "",
    override val type: RecommendationType = RecommendationType.UNKNOWN,
    override val status: RecommendationStatus = RecommendationStatus.UNKNOWN,
    override val dueOnName: RecommendationDueOn,
    override val recurringInfo: RecommendationRecurringInfo?,
    override val startDate: String = "",
    override val sourceId: String = "",
    override val resourceUrl: String = "",
    override val expirationDate: String = "",
    override val sourceType: RecommendationSource = RecommendationSource.CONSULT,
    override val title: String = "",
    override val reminder: DomainReminder? = null,
    override val description: String = "",
    override val helpfulness: RecommendationHelpfulness? = null,
    override val products: List<RecommendationProduct>? = null,
    override val resourceId: String = "",
    override val resourceTitle: String = "",
    override val engagementFrequency: String = "",
    override val trackableCategory: RecommendationTrackableCategory = RecommendationTrackableCategory.UNKNOWN,
    override val tracker: DomainTracker? = null,
) : Recommendation()
