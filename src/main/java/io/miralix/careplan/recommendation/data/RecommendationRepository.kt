package io.miralix.careplan.recommendation.data

import android.content.Context
import io.reactivex.Single
import io.miralix.careplan.recommendation.domain.RecommendationCategory
import io.miralix.careplan.recommendation.domain.RecommendationRepositoryInterface
import io.miralix.careplan.recommendation.domain.RecommendationStatus
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory
import io.miralix.core.AuthenticatedApiServices
import java.util.ArrayList

class RecommendationRepository(
  val context: Context,
  private val apiServices: AuthenticatedApiServices,
) : RecommendationRepositoryInterface {

  /**
   * Each enum filter is sent as its lowercased constant name; for example, orderBy DUE_ON becomes
   * "due_on" and status ACTIVE becomes "active". A null category or trackable-category list is
   * sent as an empty list. Other null filters, and type, are passed through as given.
   */
  override fun fetchRecommendations(
    petId: String,
    status: RecommendationStatus?,
    categories: List<RecommendationCategory>?,
    consultId: String?,
    dueOnStartDate: String?,
    dueOnEndDate: String?,
    orderBy: NetworkRecommendationOrderByRequest?,
    itemCount: Int?,
    type: ArrayList<String>?,
    trackableCategories: List<RecommendationTrackableCategory>?
  ): Single<List<NetworkRecommendation>> =
      apiServices.fetchRecommendations(
          petId,
          status?.name?.lowercase(),
          categories?.map { it.name.lowercase() }.orEmpty(),
          consultId,
          dueOnStartDate,
          dueOnEndDate,
          orderBy?.name?.lowercase(),
          itemCount,
          type,
          trackableCategories?.map { it.name.lowercase() }.orEmpty())

  override fun fetchRecommendationDetails(petId: String, recommendationId: String) =
      apiServices.fetchRecommendationDetails(petId, recommendationId)

  override fun completeRecommendation(petId: String, recommendationId: String) =
      apiServices.completeRecommendation(petId, recommendationId)

  /**
   * Skips only this recommendation. It uses the same endpoint as skipAllRecommendations and
   * differs only in should_skip_all.
   */
  override fun skipRecommendation(petId: String, recommendationId: String) =
      apiServices.skipRecommendation(
          petId, recommendationId, NetworkRecommendationSkipRequest(should_skip_all = false))

  override fun skipAllRecommendations(petId: String, recommendationId: String) =
      apiServices.skipRecommendation(
          petId, recommendationId, NetworkRecommendationSkipRequest(should_skip_all = true))

  override fun submitRecommendationFeedback(
    petId: String,
    recommendationId: String,
    body: NetworkRecommendationSubmitFeedbackRequest
  ) = apiServices.submitRecommendationFeedback(petId, recommendationId, body)
}
