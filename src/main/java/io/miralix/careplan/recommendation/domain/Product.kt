/*
 * Holds one product recommendation as an immutable value that supplies every abstract property of
 * Recommendation, narrows products to a non-null list, and adds dueOn, category and mediaUrl.
 */
package io.miralix.careplan.recommendation.domain

import io.miralix.settings.domain.DomainReminder
import io.miralix.tracker.domain.DomainTracker

/**
 * Because Recommendation's equals and hashCode are not final, this data class generates its own
 * versions over all constructor properties, so two Products compare and hash on every field, not
 * on the subset and id used by the base class.
 */
data class Product(
    override val id: Int,
    override val title: String,
    override val recurringInfo: RecommendationRecurringInfo?,
    val dueOn: String?,
    override val dueOnName: RecommendationDueOn,
    override val products: List<RecommendationProduct>,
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
    override val type: RecommendationType = RecommendationType.PRODUCT,
    val mediaUrl: String?,
    override val resourceUrl: String?,
    override val resourceId: String?,
    override val resourceTitle: String?,
    override val engagementFrequency: String?,
    override val trackableCategory: RecommendationTrackableCategory,
    override val tracker: DomainTracker?
) : Recommendation()
