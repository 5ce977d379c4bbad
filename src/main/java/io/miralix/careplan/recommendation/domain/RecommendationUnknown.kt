/*
 * Defines a Recommendation subtype with a default for every field, so it can be built with no
 * arguments; type, status, due-on name and trackable category all default to UNKNOWN, and every
 * nullable field defaults to null.
 */
package io.miralix.careplan.recommendation.domain

import io.miralix.settings.domain.DomainReminder
import io.miralix.tracker.domain.DomainTracker

data class RecommendationUnknown(
    override val type: RecommendationType = RecommendationType.UNKNOWN,
    override val recurringInfo: RecommendationRecurringInfo? = null,
    override val sourceId: String = "",
    override val id: Int = -1,
    override val petId: String = "-1",
    override val resourceUrl: String = "",
    override val status: RecommendationStatus = RecommendationStatus.UNKNOWN,
    override val dueOnName: RecommendationDueOn = RecommendationDueOn.UNKNOWN,
    override val startDate: String = "",
    override val reminder: DomainReminder? = null,
    override val description: String = "",
    override val helpfulness: RecommendationHelpfulness? = null,
    override val expirationDate: String = "",
    override val sourceType: RecommendationSource = RecommendationSource.CONSULT,
    override val title: String = "",
    override val products: List<RecommendationProduct>? = null,
    override val resourceId: String = "",
    override val resourceTitle: String = "",
    override val engagementFrequency: String = "",
    override val trackableCategory: RecommendationTrackableCategory = RecommendationTrackableCategory.UNKNOWN,
    override val tracker: DomainTracker? = null
) : Recommendation()
