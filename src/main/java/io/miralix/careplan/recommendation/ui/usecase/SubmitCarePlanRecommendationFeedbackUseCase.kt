package io.miralix.careplan.recommendation.ui.usecase

import io.reactivex.Single
import io.miralix.careplan.recommendation.data.NetworkRecommendationSubmitFeedbackRequest
import io.miralix.careplan.recommendation.data.NetworkRecommendationSubmitFeedbackResponse
import io.miralix.careplan.recommendation.domain.RecommendationRepositoryInterface

class SubmitCarePlanRecommendationFeedbackUseCase(
    private val repository: RecommendationRepositoryInterface
) {

    /**
     * Unlike the other use cases, this returns the network response without domain mapping, so
     * callers depend on the data-layer type.
     */
    fun execute(
        petId: String,
        recommendationId: String,
        body: NetworkRecommendationSubmitFeedbackRequest
    ): Single<NetworkRecommendationSubmitFeedbackResponse> = repository.submitRecommendationFeedback(petId, recommendationId, body)

}
