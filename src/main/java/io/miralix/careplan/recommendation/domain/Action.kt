/*
 * Models one action-type recommendation for a pet as an immutable value, holding its schedule,
 * products, reminder, resource and tracker data beside the fields it overrides from
 * Recommendation.
 */
package io.miralix.careplan.recommendation.domain

import io.miralix.settings.domain.DomainReminder
import io.miralix.tracker.domain.DomainTracker

/**
 * Type defaults to ACTION when omitted; category, dueOn, mediaUrl and resourceType are the only
 * fields that override nothing. As a data class, equals and copy cover every listed property.
 */
data class Action(
    override val id: Int,
    override val petId: String,
    override val type: RecommendationType = RecommendationType.ACTION,
    val category: RecommendationCategory,
    override val status: RecommendationStatus,
    override val title: String,
    val dueOn: String?,
    override val description: String,
    override val dueOnName: RecommendationDueOn,
    override val startDate: String,
    override val expirationDate: String?,
    override val recurringInfo: RecommendationRecurringInfo?,
    override val products: List<RecommendationProduct>,
    override val reminder: DomainReminder?,
    val mediaUrl: String?,
    override val resourceId: String?,
    override val resourceUrl: String?,
    override val sourceId: String?,
    val resourceType: ResourceType,
    override val resourceTitle: String?,
    override val sourceType: RecommendationSource,
    override val helpfulness: RecommendationHelpfulness?,
    override val engagementFrequency: String?,
    override val trackableCategory: RecommendationTrackableCategory,
    override val tracker: DomainTracker?,
) : Recommendation()
