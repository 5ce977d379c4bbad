package io.miralix.careplan.recommendation.domain

import io.miralix.settings.domain.DomainReminder
import io.miralix.tracker.domain.DomainTracker

/**
 * Congratulations row typed as a Recommendation, shown above the section of its due bucket
 * (category) when nothing else is left. Only category must be passed; the rest default to
 * placeholders like RecommendationSectionHeader's.
 */
data class RecommendationSectionCongrats(
    val category: RecommendationDueOn,
    override val id: Int = -1,
    override val petId: String = "",
    override val type: RecommendationType = RecommendationType.UNKNOWN,
    override val status: RecommendationStatus = RecommendationStatus.UNKNOWN,
    override val dueOnName: RecommendationDueOn = category,
    override val recurringInfo: RecommendationRecurringInfo? = null,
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
