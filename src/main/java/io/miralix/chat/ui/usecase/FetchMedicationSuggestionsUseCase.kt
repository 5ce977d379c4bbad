/*
 * Streams medication suggestions for a query from the chat repository as domain models.
 */
package io.miralix.chat.ui.usecase

import io.miralix.chat.domain.ChatRepositoryInterface
import io.miralix.rxmedication.data.toDomain
import io.miralix.rxmedication.domain.DomainMedicationSuggestion
import io.reactivex.Observable

class FetchMedicationSuggestionsUseCase(private val repository: ChatRepositoryInterface) {
    fun execute(query: String): Observable<List<DomainMedicationSuggestion>> {
        // Maps every list the repository emits, not just the first.
        return repository.fetchMedicationSuggestions(query).map { it.toDomain() }
    }
}
