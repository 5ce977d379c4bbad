package io.miralix.tracker.ui.usecase

import io.reactivex.Single
import io.miralix.careplan.recommendation.data.NetworkRecommendationOrderByRequest
import io.miralix.careplan.recommendation.domain.RecommendationRepositoryInterface
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory
import io.miralix.tracker.data.toDomainTracker
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.domain.TrackerRepositoryInterface

class FetchTrackersUseCase(
    private val trackerRepository: TrackerRepositoryInterface,
    private val recommendationRepository: RecommendationRepositoryInterface
) {

    /**
     * Trackers come from the recommendation repository, not trackerRepository. Only petId,
     * trackableCategories, orderBy and itemCount are passed; every other filter is null.
     */
    fun executeByRecommendations(
        petId: String,
        trackableCategories: List<RecommendationTrackableCategory>,
        orderBy: NetworkRecommendationOrderByRequest? = null,
        itemCount: Int? = null
    ): Single<List<DomainTracker>> {
        // When the caller omits orderBy or itemCount, their defaults send null as well, so only
        // petId and trackableCategories are always set.
        return recommendationRepository.fetchRecommendations(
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
        ).map { recommendations ->
            recommendations.toDomainTracker()
        }
    }

}
