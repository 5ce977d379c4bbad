/*
 * Implements the consult summary repository by passing each request straight to the authenticated
 * API services. It returns their RxJava Single unchanged, so callers receive the raw network
 * models.
 */
package io.miralix.consultsummary.data

import io.reactivex.Single
import io.miralix.consultsummary.domain.ConsultSummaryRepositoryInterface
import io.miralix.core.AuthenticatedApiServices

class ConsultSummaryRepository(
    private val apiServices: AuthenticatedApiServices
) : ConsultSummaryRepositoryInterface {

    /**
     * viewExtended picks the endpoint, and only the extended call receives timeframe, so timeframe
     * is ignored when viewExtended is false.
     */
    override fun fetchConsultSummaries(
        petId: String,
        viewExtended: Boolean,
        timeframe: String?
    ): Single<List<NetworkConsultSummary>> =
        if (viewExtended)
            apiServices.fetchConsultSummariesListWithRecommendations(petId, timeframe)
        else
            apiServices.fetchConsultSummariesList(petId)

    override fun fetchConsultSummary(
        petId: String,
        soapId: String
    ): Single<NetworkConsultSummary> =
        apiServices.fetchConsultSummary(petId, soapId)

    override fun fetchChatThreadsConsultSummaries(conversationId: String): Single<List<NetworkConsultSummary>> =
        apiServices.fetchChatThreadsConsultSummaries(conversationId)
}
