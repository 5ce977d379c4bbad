/*
 * Looks up medication suggestions for a search query through the repository, converting every list
 * the Observable emits into domain suggestions.
 */
package io.miralix.journal.ui.usecases

import io.reactivex.Observable
import io.miralix.journal.domain.JournalRepositoryInterface
import io.miralix.rxmedication.data.toDomain
import io.miralix.rxmedication.domain.DomainMedicationSuggestion

class FetchMedicationSuggestionsUseCase(private val repository: JournalRepositoryInterface) {

    fun execute(query: String): Observable<List<DomainMedicationSuggestion>> {
        // The query is forwarded as given.
        return repository.fetchMedicationSuggestions(query).map { it.toDomain() }
    }
}
