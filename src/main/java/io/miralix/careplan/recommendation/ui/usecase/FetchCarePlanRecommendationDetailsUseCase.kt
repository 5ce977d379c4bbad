/*
 * Fetches one recommendation's details for a pet from the repository and maps the returned DTO to
 * a domain Recommendation.
 */
package io.miralix.careplan.recommendation.ui.usecase

import io.reactivex.Single
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.domain.RecommendationRepositoryInterface

class FetchCarePlanRecommendationDetailsUseCase(private val repository: RecommendationRepositoryInterface) {

    /**
     * The Int id is turned into a String for the repository call: 42 is sent as "42".
     */
    fun execute(petId: String, recommendationId: Int): Single<Recommendation> =
        repository.fetchRecommendationDetails(petId, recommendationId.toString()).map { dto -> dto.toDomain() }

}
