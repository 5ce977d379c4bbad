package io.miralix.careplan.recommendation.ui.usecase

import io.reactivex.Single
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.domain.RecommendationRepositoryInterface

class SkipCarePlanAllRecommendationsUseCase(private val repository: RecommendationRepositoryInterface) {

    /**
     * Emits the repository's recommendation mapped to domain form. Repository failures reach
     * subscribers as Single errors.
     */
    fun execute(petId: String, recommendationId: String): Single<Recommendation> {
        return repository.skipAllRecommendations(petId, recommendationId).map { it.toDomain() }
    }

}
