/*
 * Marks a pet's recommendation complete through the repository and maps the returned DTO to a
 * domain Recommendation inside the Single, so repository errors pass through unchanged.
 */
package io.miralix.careplan.recommendation.ui.usecase

import io.reactivex.Single
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.domain.RecommendationRepositoryInterface

class CompleteCarePlanRecommendationUseCase(private val repository: RecommendationRepositoryInterface) {
    fun execute(petId: String, recommendationId: String): Single<Recommendation> =
        repository.completeRecommendation(petId, recommendationId).map { dto -> dto.toDomain() }
}
