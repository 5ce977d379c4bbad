/*
 * Contract for loading consult summaries as RxJava Singles: one by pet and consult id, lists by
 * conversation id, or by pet with flag and optional timeframe.
 */
package io.miralix.consultsummary.domain

import io.reactivex.Single
import io.miralix.consultsummary.data.NetworkConsultSummary

interface ConsultSummaryRepositoryInterface {
    fun fetchConsultSummary(petId: String, consultId: String): Single<NetworkConsultSummary>
    fun fetchChatThreadsConsultSummaries(conversationId: String): Single<List<NetworkConsultSummary>>
    fun fetchConsultSummaries(petId: String, viewExtendedFlag: Boolean, timeframe: String?): Single<List<NetworkConsultSummary>>
}
