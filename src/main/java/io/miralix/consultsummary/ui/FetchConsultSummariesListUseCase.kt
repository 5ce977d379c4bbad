/*
 * Passes requests for consult summary lists straight to the repository and leaves the results
 * unchanged. Requests go either by pet, with optional extended-view and timeframe filters, or by
 * conversation id.
 */
package io.miralix.consultsummary.ui

import io.reactivex.Single
import io.miralix.consultsummary.data.NetworkConsultSummary
import io.miralix.consultsummary.domain.ConsultSummaryRepositoryInterface

class FetchConsultSummariesListUseCase(private val repository: ConsultSummaryRepositoryInterface) {
    fun fetchConsultSummaries(
        petId: String,
        viewExtended: Boolean = false,
        timeframe: String? = null
    ): Single<List<NetworkConsultSummary>> = repository.fetchConsultSummaries(
        petId = petId,
        viewExtendedFlag = viewExtended,
        timeframe = timeframe
    )

    fun fetchChatThreadsConsultSummaries(
        conversationId: String
    ): Single<List<NetworkConsultSummary>> = repository.fetchChatThreadsConsultSummaries(
        conversationId
    )
}
