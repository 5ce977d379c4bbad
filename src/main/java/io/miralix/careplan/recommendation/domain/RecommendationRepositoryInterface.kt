/*
 * Declares the recommendation calls for one pet, each returning an RxJava Single of network
 * models: a filtered list fetch, plus detail, complete, skip, skip-all and feedback calls keyed by
 * recommendation id.
 */
package io.miralix.careplan.recommendation.domain

import io.reactivex.Single
import io.miralix.careplan.recommendation.data.NetworkRecommendation
import io.miralix.careplan.recommendation.data.NetworkRecommendationOrderByRequest
import io.miralix.careplan.recommendation.data.NetworkRecommendationSubmitFeedbackRequest
import io.miralix.careplan.recommendation.data.NetworkRecommendationSubmitFeedbackResponse

/**
 * Care-plan recommendations of one pet. A null filter is left out of the query.
 */
interface RecommendationRepositoryInterface {

    /**
     * dueOnStartDate is the start of the due-date window and dueOnEndDate its end.
     */
    fun fetchRecommendations(
        petId: String,
        status: RecommendationStatus?,
        categories: List<RecommendationCategory>?,
        consultSummaryId: String?,
        dueOnStartDate: String?,
        dueOnEndDate: String?,
        orderBy: NetworkRecommendationOrderByRequest?,
        itemCount: Int?,
        types: ArrayList<String>?,
        trackableCategories: List<RecommendationTrackableCategory>?
    ): Single<List<NetworkRecommendation>>

    /**
     * Emits the one recommendation of that pet with the given id.
     */
    fun fetchRecommendationDetails(petId: String, recommendationId: String): Single<NetworkRecommendation>

    /**
     * Like the two skip calls, takes one recommendation id and emits one NetworkRecommendation.
     */
    fun completeRecommendation(petId: String, recommendationId: String): Single<NetworkRecommendation>

    fun skipRecommendation(petId: String, recommendationId: String): Single<NetworkRecommendation>

    /**
     * Also keyed by a single recommendation id, and emits one recommendation, not a list.
     */
    fun skipAllRecommendations(petId: String, recommendationId: String): Single<NetworkRecommendation>

    /**
     * The body carries the feedback; the reply has its own response type rather than a
     * NetworkRecommendation.
     */
    fun submitRecommendationFeedback(
        petId: String,
        recommendationId: String,
        body: NetworkRecommendationSubmitFeedbackRequest
    ): Single<NetworkRecommendationSubmitFeedbackResponse>
}
