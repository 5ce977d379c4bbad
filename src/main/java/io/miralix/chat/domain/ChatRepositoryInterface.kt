/*
 * Defines the chat repository contract over RxJava. The JWT token, video queue position, chat
 * switch, modal options for a type and vet profile URL each come back as a Single that emits one
 * value or an error. Medication suggestions for a query come back as an Observable, which may emit
 * several lists.
 */
package io.miralix.chat.domain

import io.reactivex.Observable
import io.reactivex.Single
import io.miralix.chat.data.NetworkJwtToken
import io.miralix.chat.data.NetworkModalOption
import io.miralix.chat.data.NetworkVetProfileUrl
import io.miralix.rxmedication.data.NetworkMedicationSuggestion
import io.miralix.video.data.NetworkVideoQueue

interface ChatRepositoryInterface {
    fun fetchJwtToken(): Single<NetworkJwtToken>
    fun fetchVideoQueuePosition(): Single<NetworkVideoQueue>
    fun switchToChat(): Single<Any>
    fun fetchOptions(type: String): Single<List<NetworkModalOption>>
    fun fetchVetUrl(vetId: String): Single<NetworkVetProfileUrl>
    fun fetchMedicationSuggestions(query: String): Observable<List<NetworkMedicationSuggestion>>
}
