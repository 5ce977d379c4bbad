/*
 * Domain entry point over the rating repository, resolved by Koin with the bound interface
 * implementation. The two read calls convert network models to domain models.
 */
package io.miralix.rating.domain

import io.reactivex.Single
import io.miralix.rating.data.NetworkRateChat
import io.miralix.rating.domain.model.DomainRateableChat
import io.miralix.rating.domain.model.DomainReasons

import retrofit2.Response

class RateChatUseCase(
    private val repository: RateChatRepositoryInterface
) {
    /**
     * Passes straight through without mapping, so the caller receives the raw Retrofit Response
     * and must check its status code itself.
     */
    fun createRateChat(conversationId: String, networkRateChat: NetworkRateChat): Single<Response<Any>> {
        return repository.createRateChat(conversationId, networkRateChat)
    }

    fun getSatisfactionReasons(): Single<DomainReasons> {
        // map runs only on a successful emission, so repository errors reach subscribers
        // unchanged.
        return repository.getSatisfactionReasons().map { it.toDomain() }
    }

    fun getLatestRateableChat(): Single<DomainRateableChat> {
        return repository.getLatestRateableChat().map { it.toDomain() }
    }
}
