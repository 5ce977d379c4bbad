/*
 * Defines the common shape of a care-plan recommendation as abstract properties that subclasses
 * such as Product fill in, together with identity rules and sort orders. Equality compares a fixed
 * subset of properties, and hashing uses id alone, so objects equal under this rule always share a
 * hash. The companion supplies a fallback instance and two comparators that rank due-on buckets
 * and trackable categories by their position in fixed arrays.
 */
package io.miralix.careplan.recommendation.domain

import io.miralix.settings.domain.DomainReminder
import io.miralix.tracker.domain.DomainTracker

abstract class Recommendation {
    abstract val id: Int
    abstract val title: String
    abstract val recurringInfo: RecommendationRecurringInfo?
    abstract val dueOnName: RecommendationDueOn
    abstract val products: List<RecommendationProduct>?
    abstract val reminder: DomainReminder?
    abstract val description: String
    abstract val helpfulness: RecommendationHelpfulness?
    abstract val petId: String
    abstract val sourceType: RecommendationSource
    abstract val sourceId: String?
    abstract val startDate: String
    abstract val status: RecommendationStatus
    abstract val type: RecommendationType
    abstract val resourceUrl: String?
    abstract val resourceId: String?
    abstract val resourceTitle: String?
    abstract val expirationDate: String?
    abstract val engagementFrequency: String?
    abstract val trackableCategory: RecommendationTrackableCategory
    abstract val tracker: DomainTracker?

    override fun equals(other: Any?): Boolean {
        // The check is against Recommendation rather than the runtime class, so instances of
        // different subclasses can be equal. products, resourceId, resourceTitle,
        // engagementFrequency, trackableCategory and tracker are not compared.
        if (other is Recommendation) {
            return other.id == this.id &&
                    other.petId == this.petId &&
                    other.description == this.description &&
                    other.type == this.type &&
                    other.status == this.status &&
                    other.dueOnName == this.dueOnName &&
                    other.startDate == this.startDate &&
                    other.sourceId == this.sourceId &&
                    other.resourceUrl == this.resourceUrl &&
                    other.recurringInfo == this.recurringInfo &&
                    other.reminder == this.reminder &&
                    other.helpfulness == this.helpfulness &&
                    other.expirationDate == this.expirationDate &&
                    other.sourceType == this.sourceType &&
                    other.title == this.title
        }
        return false
    }

    override fun hashCode(): Int {
        // Consistent with equals, since equal objects must have equal ids; recommendations that
        // share an id but differ elsewhere land in the same hash bucket.
        return id
    }

    companion object {
        /**
         * Constructs a new RecommendationUnknown on each call, so callers never share one
         * instance.
         */
        fun getUnknownRecommendation(): Recommendation {
            return RecommendationUnknown()
        }

        private val sortedDueOnNameOrder = arrayOf(
            RecommendationDueOn.TODAY,
            RecommendationDueOn.TOMORROW,
            RecommendationDueOn.UPCOMING,
            RecommendationDueOn.INACTIVE,
            RecommendationDueOn.UNKNOWN
        )

        // Orders by position in sortedDueOnNameOrder
        val sortedDueOnNameComparator: Comparator<in RecommendationDueOn> = compareBy<RecommendationDueOn> {
            // For example, sorting UPCOMING and TODAY maps them to 2 and 0, giving TODAY first; a
            // value missing from the array gets index -1 and sorts ahead of TODAY.
            sortedDueOnNameOrder.indexOf(it)
        }

        val sortedCategoryOrder = arrayOf(
            RecommendationTrackableCategory.NUTRITION,
            RecommendationTrackableCategory.MEDICATION,
            RecommendationTrackableCategory.BEHAVIOR,
            RecommendationTrackableCategory.GROOMING,
            RecommendationTrackableCategory.GENERAL,
            RecommendationTrackableCategory.UNKNOWN
        )

        // Orders by position in sortedCategoryOrder
        val sortedCategoryComparator: Comparator<in RecommendationTrackableCategory> = compareBy<RecommendationTrackableCategory> {
            // NUTRITION maps to 0 and GROOMING to 3, so nutrition items come first; any category
            // absent from the array gets -1 and precedes NUTRITION.
            sortedCategoryOrder.indexOf(it)
        }
    }
}
