/*
 * Fetches the promotion cards, which take no pet or user argument here, and maps them to
 * DomainPromotion. Errors skip the mapping.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.home.data.toDomain
import io.miralix.home.domain.DomainPromotion

class FetchAllPromoCardsUseCase(
    private val repository: MainRepositoryInterface
) {
    fun execute(): Single<List<DomainPromotion>> = repository.fetchAllPromoCards().map { it.toDomain() }
}
