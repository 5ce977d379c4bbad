/*
 * Defines an immutable record for one follow-up chat recommendation, which fits into the shared
 * Recommendation hierarchy.
 */
package io.miralix.careplan.recommendation.domain

import io.miralix.settings.domain.DomainReminder
import io.miralix.tracker.domain.DomainTracker

/**
 * Overrides the common Recommendation properties and adds dueOn, category, mediaUrl and
 * resourceType of its own. The type parameter defaults to FOLLOW_UP_CHAT, so callers can leave it
 * out. As a data class, it compares by value, and copy can produce a changed status or reminder
 * without altering the original.
 */
data class FollowUpChat(
    override val id: Int,
    override val title: String,
    override val recurringInfo: RecommendationRecurringInfo?,
    val dueOn: String?,
    override val dueOnName: RecommendationDueOn,
    override val products: List<RecommendationProduct>?,
    override val description: String,
    override val helpfulness: RecommendationHelpfulness?,
    override val reminder: DomainReminder?,
    override val petId: String,
    val category: RecommendationCategory,
    override val sourceType: RecommendationSource,
    override val sourceId: String?,
    override val startDate: String,
    override val expirationDate: String?,
    override val status: RecommendationStatus,
    override val type: RecommendationType = RecommendationType.FOLLOW_UP_CHAT,
    val mediaUrl: String?,
    val resourceType: ResourceType,
    override val resourceUrl: String?,
    override val resourceId: String?,
    override val resourceTitle: String?,
    override val engagementFrequency: String?,
    override val trackableCategory: RecommendationTrackableCategory,
    override val tracker: DomainTracker?
) : Recommendation()
