/*
 * Implements the rating repository by forwarding each call straight to the authenticated API
 * services, adding no caching, mapping or error handling of its own.
 */
package io.miralix.rating.data

import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.rating.domain.RateChatRepositoryInterface
import retrofit2.Response

class RateChatRepository(private val apiServices: AuthenticatedApiServices) : RateChatRepositoryInterface {

    /**
     * The raw Response is passed through, so callers must check its status themselves.
     */
    override fun createRateChat(conversationId: String, networkRateChat: NetworkRateChat): Single<Response<Any>> {
        return apiServices.createRateChat(conversationId, networkRateChat)
    }

    override fun getSatisfactionReasons(): Single<NetworkReasons> {
        return apiServices.getSatisfactionReasons()
    }

    override fun getLatestRateableChat(): Single<NetworkRateableChat> {
        return apiServices.getLatestRateableChat()
    }
}
