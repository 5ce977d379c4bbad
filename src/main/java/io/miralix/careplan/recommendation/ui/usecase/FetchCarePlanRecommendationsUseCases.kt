package io.miralix.careplan.recommendation.ui.usecase

import io.reactivex.Single
import io.miralix.careplan.recommendation.data.NetworkRecommendationOrderByRequest
import io.miralix.careplan.recommendation.data.toDomain
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.domain.RecommendationCategory
import io.miralix.careplan.recommendation.domain.RecommendationRepositoryInterface
import io.miralix.careplan.recommendation.domain.RecommendationStatus
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory
import io.miralix.careplan.recommendation.domain.RecommendationUnknown
import io.miralix.utils.DateUtils

/**
 * Each method sets exactly one filter and passes null for the rest, so filters never combine here.
 * orderBy and itemCount are passed through unchanged.
 */
class FetchCarePlanRecommendationsUseCases(private val repository: RecommendationRepositoryInterface) {

    /**
     * Fetches the recommendations for one consult summary, with no status, category or due-date
     * filter.
     */
    fun executeByConsultId(
        petId: String,
        consultSummaryId: String,
        orderBy: NetworkRecommendationOrderByRequest? = null,
        itemCount: Int? = null
    ): Single<List<Recommendation>> {
        // Unknown entries are dropped after mapping, so the list can be shorter than itemCount, or
        // empty even when the server returned rows.
        return repository
            .fetchRecommendations(
                petId = petId,
                status = null,
                categories = null,
                consultSummaryId = consultSummaryId,
                dueOnStartDate = null,
                dueOnEndDate = null,
                orderBy = orderBy,
                itemCount = itemCount,
                types = null,
                trackableCategories = null
            )
            .map { it.toDomain() }
            .map { it.filter { recommendation -> recommendation !is RecommendationUnknown } }
    }

    /**
     * Sets only today's due date. A null type leaves types unfiltered.
     */
    fun executeByDueOnToday(
        petId: String,
        status: RecommendationStatus? = null,
        orderBy: NetworkRecommendationOrderByRequest? = null,
        itemCount: Int? = null,
        type: ArrayList<String>?
    ): Single<List<Recommendation>> {
        // The date is read when this method is called, not on subscribe, so a Single kept past
        // midnight still queries the old day.
        return repository
            .fetchRecommendations(
                petId = petId,
                status = status,
                categories = null,
                consultSummaryId = null,
                dueOnStartDate = null,
                dueOnEndDate = DateUtils.getRecommendationTodayDueDate(),
                orderBy = orderBy,
                itemCount = itemCount,
                types = type,
                trackableCategories = null
            )
            .map { it.toDomain() }
            .map { it.filter { recommendation -> recommendation !is RecommendationUnknown } }
    }

    /**
     * Same query as the today variant, keyed on tomorrow's due date instead.
     */
    fun executeByDueOnUpcoming(
        petId: String,
        status: RecommendationStatus? = null,
        orderBy: NetworkRecommendationOrderByRequest? = null,
        itemCount: Int? = null
    ): Single<List<Recommendation>> {
        return repository
            .fetchRecommendations(
                petId = petId,
                status = status,
                categories = null,
                consultSummaryId = null,
                dueOnStartDate = DateUtils.getRecommendationsTomorrowDueDate(),
                dueOnEndDate = null,
                orderBy = orderBy,
                itemCount = itemCount,
                types = null,
                trackableCategories = null
            )
            .map { it.toDomain() }
            .map { it.filter { recommendation -> recommendation !is RecommendationUnknown } }
    }

    /**
     * startDate and endDate are sent as given, with no check of their format or order.
     */
    fun executeByDueOnDateRange(
        petId: String,
        startDate: String,
        endDate: String,
        orderBy: NetworkRecommendationOrderByRequest? = null,
        itemCount: Int? = null
    ): Single<List<Recommendation>> {
        // The repository has no range parameters, so startDate goes in the tomorrow slot and
        // endDate in the today slot. Swapping them changes the query.
        return repository
            .fetchRecommendations(
                petId = petId,
                status = null,
                categories = null,
                consultSummaryId = null,
                dueOnStartDate = startDate,
                dueOnEndDate = endDate,
                orderBy = orderBy,
                itemCount = itemCount,
                types = null,
                trackableCategories = null
            )
            .map { it.toDomain() }
            .map { it.filter { recommendation -> recommendation !is RecommendationUnknown } }
    }

    /**
     * An empty categories list is sent as is, not turned into null.
     */
    fun executeByCategories(
        petId: String,
        categories: List<RecommendationCategory>,
        orderBy: NetworkRecommendationOrderByRequest? = null,
        itemCount: Int? = null
    ): Single<List<Recommendation>> {
        return repository
            .fetchRecommendations(
                petId = petId,
                status = null,
                categories = categories,
                itemCount = itemCount,
                orderBy = orderBy,
                consultSummaryId = null,
                dueOnStartDate = null,
                dueOnEndDate = null,
                types = null,
                trackableCategories = null
            )
            .map { it.toDomain() }
            .map { it.filter { recommendation -> recommendation !is RecommendationUnknown } }
    }

    /**
     * An empty trackableCategories list is sent as is, not turned into null.
     */
    fun executeByTrackableCategories(
        petId: String,
        trackableCategories: List<RecommendationTrackableCategory>,
        orderBy: NetworkRecommendationOrderByRequest? = null,
        itemCount: Int? = null
    ): Single<List<Recommendation>> {
        return repository
            .fetchRecommendations(
                petId = petId,
                status = null,
                categories = null,
                consultSummaryId = null,
                dueOnStartDate = null,
                dueOnEndDate = null,
                orderBy = orderBy,
                itemCount = itemCount,
                types = null,
                trackableCategories = trackableCategories
            )
            .map { it.toDomain() }
            .map { it.filter { recommendation -> recommendation !is RecommendationUnknown } }
    }

}
