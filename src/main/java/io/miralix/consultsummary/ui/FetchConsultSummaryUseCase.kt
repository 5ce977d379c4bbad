/*
 * Fetches one pet's consult summary from the repository and maps the response into domain
 * ConsultItem values; soapId is sent as the consult id.
 */
package io.miralix.consultsummary.ui

import io.reactivex.Single
import io.miralix.consultsummary.domain.ConsultItem
import io.miralix.consultsummary.domain.ConsultSummaryRepositoryInterface

class FetchConsultSummaryUseCase(
    private val repository: ConsultSummaryRepositoryInterface
) {
    fun execute(petId: String, soapId: String): Single<List<ConsultItem>> {
        return repository.fetchConsultSummary(petId = petId, consultId = soapId)
            .map { it.toDomain() }
    }

}
