/*
 * Implements the chat domain's repository contract by passing each call unchanged to the
 * authenticated API services. Results come back as the network models and RxJava streams those
 * services return. No mapping to domain types is done here.
 */
package io.miralix.chat.data

import io.reactivex.Observable
import io.reactivex.Single
import io.miralix.chat.domain.ChatRepositoryInterface
import io.miralix.core.AuthenticatedApiServices
import io.miralix.rxmedication.data.NetworkMedicationSuggestion
import io.miralix.video.data.NetworkVideoQueue

/**
 * The API services instance is the only collaborator, and nothing is cached or retried, so any
 * error from a service call reaches the subscriber directly.
 */
class ChatRepository(private val apiServices: AuthenticatedApiServices) : ChatRepositoryInterface {

    override fun fetchJwtToken(): Single<NetworkJwtToken> {
        return apiServices.fetchJwtToken()
    }

    override fun fetchVetUrl(vetId: String): Single<NetworkVetProfileUrl> {
        return apiServices.fetchVetUrl(vetId)
    }

    override fun fetchVideoQueuePosition(): Single<NetworkVideoQueue> {
        return apiServices.fetchVideoQueuePosition()
    }

    override fun switchToChat(): Single<Any> {
        return apiServices.switchToChat()
    }

    /**
     * This is the one method that returns an Observable instead of a Single, and the service
     * method it calls has a different name from the override.
     */
    override fun fetchMedicationSuggestions(query: String): Observable<List<NetworkMedicationSuggestion>> {
        return apiServices.getMedicationSuggestions(query)
    }

    override fun fetchOptions(type: String): Single<List<NetworkModalOption>> {
        return apiServices.fetchOptions(type)
    }

}
