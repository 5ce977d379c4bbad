/*
 * Use case that fetches point actions of one PointActionType from the repository and maps them to
 * domain objects.
 */
package io.miralix.rewards.ui

import io.reactivex.Single
import io.miralix.rewards.data.PointActionType
import io.miralix.rewards.data.toDomain
import io.miralix.rewards.domain.DomainPointAction
import io.miralix.rewards.domain.RewardRepositoryInterface

class FetchActivityCategoriesUseCase(private val repository: RewardRepositoryInterface) {

  /**
   * The map runs only on a successful value, so repository errors reach the subscriber unchanged.
   */
  fun execute(type: PointActionType): Single<List<DomainPointAction>> =
      repository.fetchActivityCategories(type).map { it.toDomain() }
}
