/*
 * Models a schedule recommendation as a data record that fills in the abstract Recommendation
 * properties and adds its own dueOn string, category and mediaUrl.
 */
package io.miralix.careplan.recommendation.domain

import io.miralix.settings.domain.DomainReminder
import io.miralix.tracker.domain.DomainTracker

/**
 * type defaults to RecommendationType.SCHEDULE, but parameters follow it, so a positional call
 * must still pass it and callers can leave it out only by using named arguments. Data-class
 * equality, hashCode and copy cover every constructor property, including the non-override dueOn,
 * category and mediaUrl.
 */
data class Schedule(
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
    override val type: RecommendationType = RecommendationType.SCHEDULE,
    val mediaUrl: String?,
    override val resourceUrl: String?,
    override val resourceId: String?,
    override val resourceTitle: String?,
    override val engagementFrequency: String?,
    override val trackableCategory: RecommendationTrackableCategory,
    override val tracker: DomainTracker?
) : Recommendation()
