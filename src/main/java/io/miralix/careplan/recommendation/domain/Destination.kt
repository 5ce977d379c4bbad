/*
 * Holds one destination-kind recommendation as read-only properties that can be passed wherever a
 * Recommendation is expected. Every constructor parameter overrides a Recommendation member except
 * dueOn, category and mediaUrl, which exist only here.
 */
package io.miralix.careplan.recommendation.domain

import io.miralix.settings.domain.DomainReminder
import io.miralix.tracker.domain.DomainTracker

/**
 * As a data class, equality, hashing and copy cover every constructor property. Type defaults to
 * DESTINATION, so callers may omit it, but a value passed explicitly replaces that default.
 */
data class Destination(
    override val id: Int,
    override val title: String,
    override val recurringInfo: RecommendationRecurringInfo?,
    val dueOn: String?,
    override val dueOnName: RecommendationDueOn,
    override val products: List<RecommendationProduct>?,
    override val reminder: DomainReminder?,
    override val description: String,
    override val helpfulness: RecommendationHelpfulness?,
    override val petId: String,
    val category: RecommendationCategory,
    override val sourceType: RecommendationSource,
    override val sourceId: String?,
    override val startDate: String,
    override val expirationDate: String?,
    override val status: RecommendationStatus,
    override val type: RecommendationType = RecommendationType.DESTINATION,
    val mediaUrl: String?,
    override val resourceUrl: String?,
    override val resourceId: String?,
    override val resourceTitle: String?,
    override val engagementFrequency: String?,
    override val trackableCategory: RecommendationTrackableCategory,
    override val tracker: DomainTracker?,
) : Recommendation()
