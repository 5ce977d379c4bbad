/*
 * Data-source contract for chat rating. Each call returns a one-shot RxJava Single of
 * network-layer types, which RateChatUseCase maps into domain models.
 */
package io.miralix.rating.domain

import io.reactivex.Single
import io.miralix.rating.data.NetworkRateChat
import io.miralix.rating.data.NetworkRateableChat
import io.miralix.rating.data.NetworkReasons

import retrofit2.Response

interface RateChatRepositoryInterface {
    fun createRateChat(conversationId: String, networkRateChat: NetworkRateChat): Single<Response<Any>>

    fun getSatisfactionReasons(): Single<NetworkReasons>

    fun getLatestRateableChat(): Single<NetworkRateableChat>

}
