package io.miralix.careplan.recommendation.data

import io.miralix.careplan.recommendation.domain.Action
import io.miralix.careplan.recommendation.domain.Article
import io.miralix.careplan.recommendation.domain.Destination
import io.miralix.careplan.recommendation.domain.FollowUpChat
import io.miralix.careplan.recommendation.domain.Product
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.domain.RecommendationCategory
import io.miralix.careplan.recommendation.domain.RecommendationDueOn
import io.miralix.careplan.recommendation.domain.RecommendationHelpfulness
import io.miralix.careplan.recommendation.domain.RecommendationSource
import io.miralix.careplan.recommendation.domain.RecommendationStatus
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory
import io.miralix.careplan.recommendation.domain.RecommendationType
import io.miralix.careplan.recommendation.domain.ResourceType
import io.miralix.careplan.recommendation.domain.Schedule
import io.miralix.settings.data.NetworkReminder
import io.miralix.tracker.data.NetworkTracker

fun List<NetworkRecommendation>.toDomain(): List<Recommendation> = map { it.toDomain() }.toList()

data class NetworkRecommendation(
    val id: Int,
    val pet_id: String,
    val type: String,
    val category: String,
    val status: String,
    val title: String,
    val description: String?,
    val due_on: String,
    val due_on_name: String,
    val start_date: String,
    val expiration_date: String?,
    val recurring_recommendation_info: NetworkRecommendationRecurringInfo?,
    val products: List<NetworkRecommendationProduct>?,
    val reminder: NetworkReminder?,
    val media_url: String?,
    val resource_id: String?,
    val resource_url: String?,
    val resource_type: String,
    val resource_title: String,
    val source_id: String,
    val source_type: String,
    val helpfulness: String?,
    val engagement_frequency: String?,
    val trackable_category: String?,
    val tracker: NetworkTracker?
) {
    // Picks the domain subclass from the type and fills it from this payload. The same field rules
    // repeat in each typed branch, so a new shared field must be added to all six of them.
    // Category, status and source_type are parsed with valueOf in every typed branch, so an
    // unmatched value throws IllegalArgumentException instead of producing a default.
    @Suppress("LongMethod", "ComplexMethod")
    fun toDomain(): Recommendation {
        // Kotlin's uppercase() ignores the device locale, so the string handed to getByValue does
        // not vary with the language setting.
        val type = RecommendationType.getByValue(this.type.uppercase())
        // This when is used as an expression without an else, so it must list every
        // RecommendationType. Adding a constant to that enum fails compilation until a branch is
        // added here.
        return when (type) {
            // Actions always get resourceType ACADEMYARTICLE, whatever resource_type holds.
            // Helpfulness is optional: null stays null, and any other value is uppercased and
            // parsed with valueOf. trackable_category is passed raw, without uppercasing, to
            // getByValue.
            RecommendationType.ACTION -> Action(
                id = id,
                petId = pet_id,
                category = RecommendationCategory.valueOf(category.uppercase()),
                status = RecommendationStatus.valueOf(status.uppercase()),
                title = title,
                description = description.orEmpty(),
                dueOn = due_on,
                dueOnName = if (status.uppercase() == RecommendationStatus.ACTIVE.name) {
                    // Only an ACTIVE recommendation has due_on_name parsed. The status test
                    // compares the uppercased text with the enum's name, so "active" and "Active"
                    // both qualify. The name is then uppercased and must match a
                    // RecommendationDueOn constant, or valueOf throws.
                    RecommendationDueOn.valueOf(due_on_name.uppercase())
                } else {
                    // Every other status maps to INACTIVE without reading due_on_name, so a
                    // non-active item never fails on an unknown due-on name.
                    RecommendationDueOn.INACTIVE
                },
                startDate = start_date,
                expirationDate = expiration_date.orEmpty(),
                recurringInfo = recurring_recommendation_info?.toDomain() ?: null,
                products = products?.map { it.toDomain() } ?: emptyList(),
                reminder = reminder?.toDomain() ?: null,
                mediaUrl = media_url,
                resourceId = resource_id,
                resourceUrl = resource_url,
                resourceType = ResourceType.ACADEMYARTICLE,
                resourceTitle = resource_title,
                sourceId = source_id,
                sourceType = RecommendationSource.valueOf(source_type.uppercase()),
                helpfulness = helpfulness?.let { RecommendationHelpfulness.valueOf(it.uppercase()) },
                engagementFrequency = engagement_frequency,
                trackableCategory = RecommendationTrackableCategory.getByValue(trackable_category),
                tracker = tracker?.toDomain()
            )

            // Articles are built without a resourceType argument, leaving it to the Article
            // constructor. Otherwise they follow the action rules: description and expiration date
            // default to empty strings, and the product list is empty when none are sent.
            RecommendationType.ARTICLE -> Article(
                id = id,
                petId = pet_id,
                status = RecommendationStatus.valueOf(status.uppercase()),
                category = RecommendationCategory.valueOf(category.uppercase()),
                title = title,
                description = description.orEmpty(),
                dueOn = due_on,
                dueOnName = if (status.uppercase() == RecommendationStatus.ACTIVE.name) {
                    // This is the same active check as for actions; due_on itself is copied as
                    // received, whatever the status.
                    RecommendationDueOn.valueOf(due_on_name.uppercase())
                } else {
                    RecommendationDueOn.INACTIVE
                },
                startDate = start_date,
                expirationDate = expiration_date.orEmpty(),
                recurringInfo = recurring_recommendation_info?.toDomain() ?: null,
                products = products?.map { it.toDomain() } ?: emptyList(),
                reminder = reminder?.toDomain() ?: null,
                mediaUrl = media_url,
                resourceId = resource_id,
                resourceUrl = resource_url,
                resourceTitle = resource_title,
                sourceId = source_id,
                sourceType = RecommendationSource.valueOf(source_type.uppercase()),
                helpfulness = helpfulness?.let { RecommendationHelpfulness.valueOf(it.uppercase()) },
                engagementFrequency = engagement_frequency,
                trackableCategory = RecommendationTrackableCategory.getByValue(trackable_category),
                tracker = tracker?.toDomain()
            )

            // Schedules pass expiration_date through unchanged, so their expirationDate is null
            // when the server omits it, rather than the empty-string default used for actions and
            // articles. No resourceType is passed.
            RecommendationType.SCHEDULE -> Schedule(
                id = id,
                title = title,
                recurringInfo = recurring_recommendation_info?.toDomain() ?: null,
                dueOn = due_on,
                dueOnName = if (status.uppercase() == RecommendationStatus.ACTIVE.name) {
                    RecommendationDueOn.valueOf(due_on_name.uppercase())
                } else {
                    RecommendationDueOn.INACTIVE
                },
                products = products?.map { it.toDomain() } ?: emptyList(),
                reminder = reminder?.toDomain() ?: null,
                description = description.orEmpty(),
                helpfulness = helpfulness?.let { RecommendationHelpfulness.valueOf(it.uppercase()) },
                petId = pet_id,
                category = RecommendationCategory.valueOf(category.uppercase()),
                sourceType = RecommendationSource.valueOf(source_type.uppercase()),
                sourceId = source_id,
                startDate = start_date,
                expirationDate = expiration_date,
                status = RecommendationStatus.valueOf(status.uppercase()),
                mediaUrl = media_url,
                resourceUrl = resource_url,
                resourceId = resource_id,
                resourceTitle = resource_title,
                engagementFrequency = engagement_frequency,
                trackableCategory = RecommendationTrackableCategory.getByValue(trackable_category),
                tracker = tracker?.toDomain() ?: null,
            )

            // Follow-up chats always get resourceType CHAT regardless of resource_type, and a
            // missing expiration date becomes an empty string.
            RecommendationType.FOLLOW_UP_CHAT -> FollowUpChat(
                id = id,
                title = title,
                recurringInfo = recurring_recommendation_info?.toDomain() ?: null,
                dueOn = due_on,
                dueOnName = if (status.uppercase() == RecommendationStatus.ACTIVE.name) {
                    RecommendationDueOn.valueOf(due_on_name.uppercase())
                } else {
                    RecommendationDueOn.INACTIVE
                },
                products = products?.map { it.toDomain() } ?: emptyList(),
                reminder = reminder?.toDomain() ?: null,
                description = description.orEmpty(),
                helpfulness = helpfulness?.let { RecommendationHelpfulness.valueOf(it.uppercase()) },
                petId = pet_id,
                category = RecommendationCategory.valueOf(category.uppercase()),
                sourceType = RecommendationSource.valueOf(source_type.uppercase()),
                sourceId = source_id,
                startDate = start_date,
                expirationDate = expiration_date.orEmpty(),
                resourceType = ResourceType.CHAT,
                resourceTitle = resource_title,
                status = RecommendationStatus.valueOf(status.uppercase()),
                mediaUrl = media_url,
                resourceUrl = resource_url,
                resourceId = resource_id,
                engagementFrequency = engagement_frequency,
                trackableCategory = RecommendationTrackableCategory.getByValue(trackable_category),
                tracker = tracker?.toDomain() ?: null,
            )

            RecommendationType.PRODUCT -> Product(
                id = id,
                title = title,
                recurringInfo = recurring_recommendation_info?.toDomain() ?: null,
                dueOn = due_on,
                dueOnName = if (status.uppercase() == RecommendationStatus.ACTIVE.name) {
                    RecommendationDueOn.valueOf(due_on_name.uppercase())
                } else {
                    RecommendationDueOn.INACTIVE
                },
                products = products?.map { it.toDomain() } ?: emptyList(),
                reminder = reminder?.toDomain() ?: null,
                description = description.orEmpty(),
                helpfulness = helpfulness?.let { RecommendationHelpfulness.valueOf(it.uppercase()) },
                petId = pet_id,
                category = RecommendationCategory.valueOf(category.uppercase()),
                sourceType = RecommendationSource.valueOf(source_type.uppercase()),
                sourceId = source_id,
                startDate = start_date,
                expirationDate = expiration_date.orEmpty(),
                status = RecommendationStatus.valueOf(status.uppercase()),
                mediaUrl = media_url,
                resourceUrl = resource_url,
                resourceId = resource_id,
                resourceTitle = resource_title,
                engagementFrequency = engagement_frequency,
                trackableCategory = RecommendationTrackableCategory.getByValue(trackable_category),
                tracker = tracker?.toDomain() ?: null,
            )

            // Destinations, like schedules, keep expirationDate null when it is absent and pass no
            // resourceType.
            RecommendationType.DESTINATION -> Destination(
                id = id,
                title = title,
                recurringInfo = recurring_recommendation_info?.toDomain() ?: null,
                dueOn = due_on,
                dueOnName = if (status.uppercase() == RecommendationStatus.ACTIVE.name) {
                    RecommendationDueOn.valueOf(due_on_name.uppercase())
                } else {
                    RecommendationDueOn.INACTIVE
                },
                products = products?.map { it.toDomain() } ?: emptyList(),
                reminder = reminder?.toDomain() ?: null,
                description = description.orEmpty(),
                helpfulness = helpfulness?.let { RecommendationHelpfulness.valueOf(it.uppercase()) },
                petId = pet_id,
                category = RecommendationCategory.valueOf(category.uppercase()),
                sourceType = RecommendationSource.valueOf(source_type.uppercase()),
                sourceId = source_id,
                startDate = start_date,
                expirationDate = expiration_date,
                status = RecommendationStatus.valueOf(status.uppercase()),
                mediaUrl = media_url,
                resourceUrl = resource_url,
                resourceId = resource_id,
                resourceTitle = resource_title,
                engagementFrequency = engagement_frequency,
                trackableCategory = RecommendationTrackableCategory.getByValue(trackable_category),
                tracker = tracker?.toDomain() ?: null,
            )

            // An unrecognized type yields the placeholder from getUnknownRecommendation and reads
            // none of this payload's fields. Bad enum text on such an item therefore cannot throw,
            // and the list conversion still succeeds for it.
            RecommendationType.UNKNOWN -> {
                Recommendation.getUnknownRecommendation()
            }
        }
    }
}
