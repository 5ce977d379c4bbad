/*
 * Holds one article-style care recommendation for a pet as a data class of read-only properties.
 * It fills the members declared by its Recommendation base and adds a category, a raw due-on
 * string and an optional media URL.
 */
package io.miralix.careplan.recommendation.domain

import io.miralix.settings.domain.DomainReminder
import io.miralix.tracker.domain.DomainTracker

/**
 * The type defaults to ARTICLE, but a caller can pass any other value. Equality, hashing and copy
 * come from the data class and cover every constructor property, including the nullable reminder
 * and tracker.
 */
data class Article(
    override val id: Int,
    override val petId: String,
    override val type: RecommendationType = RecommendationType.ARTICLE,
    val category: RecommendationCategory,
    override val status: RecommendationStatus,
    override val title: String,
    override val description: String,
    val dueOn: String,
    override val dueOnName: RecommendationDueOn,
    override val expirationDate: String?,
    override val startDate: String,
    override val recurringInfo: RecommendationRecurringInfo?,
    /**
     * The list of product associated with this recommendation
     */
    override val products: List<RecommendationProduct>?,
    override val reminder: DomainReminder?,
    val mediaUrl: String?,

    override val resourceId: String?,
    override val resourceUrl: String?,
    override val resourceTitle: String?,
    override val sourceId: String?,
    override val sourceType: RecommendationSource,
    override val helpfulness: RecommendationHelpfulness?,
    override val engagementFrequency: String?,
    override val trackableCategory: RecommendationTrackableCategory,
    override val tracker: DomainTracker?
) : Recommendation()
