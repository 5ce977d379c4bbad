/*
 * Registers the journal feature's dependencies with Koin: a repository bound to its interface, ten
 * use cases held as singletons, and the journal view model built from them. Each get() is resolved
 * by the type of the parameter it fills when the instance is first requested, so the order of
 * declarations in the block does not matter.
 */
package io.miralix.journal.di

import io.miralix.journal.data.JournalRepository
import io.miralix.journal.domain.JournalRepositoryInterface
import io.miralix.journal.ui.JournalViewModel
import io.miralix.journal.ui.usecases.CreateJournalQuickEntryUseCase
import io.miralix.journal.ui.usecases.CreateQuickTrackerUseCase
import io.miralix.journal.ui.usecases.CreateTrackerByTypeUseCase
import io.miralix.journal.ui.usecases.DeleteJournalEntryUseCase
import io.miralix.journal.ui.usecases.DeleteJournalQuickEntryUseCase
import io.miralix.journal.ui.usecases.FetchDayJournalUseCase
import io.miralix.journal.ui.usecases.FetchJournalQuickEntriesUseCase
import io.miralix.journal.ui.usecases.FetchMedicationSuggestionsUseCase
import io.miralix.journal.ui.usecases.FetchTrackableFormByTypeUseCase
import io.miralix.journal.ui.usecases.FetchTrackableTypeUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val journalModule = module {
    // Binding to JournalRepositoryInterface means a get() that asks for the interface receives
    // this one shared instance, while a request for the concrete JournalRepository type would not
    // match this definition.
    single<JournalRepositoryInterface> { JournalRepository(get()) }
    single { FetchTrackableFormByTypeUseCase(get()) }
    single { FetchDayJournalUseCase(get()) }
    single { DeleteJournalEntryUseCase(get()) }
    single { CreateTrackerByTypeUseCase(get()) }
    single { FetchTrackableTypeUseCase(get()) }
    single { FetchJournalQuickEntriesUseCase(get()) }
    single { DeleteJournalQuickEntryUseCase(get()) }
    single { CreateQuickTrackerUseCase(get()) }
    single { CreateJournalQuickEntryUseCase(get()) }
    single { FetchMedicationSuggestionsUseCase(get()) }

    // viewModel ties each instance to an Android ViewModel owner, so it survives configuration
    // changes while the use cases it receives stay shared singletons.
    viewModel {
        JournalViewModel(
            fetchTrackableFormByTypeUseCase = get(),
            fetchDayJournalUseCase = get(),
            deleteJournalEntryUseCase = get(),
            createTrackerByTypeUseCase = get(),
            fetchTrackableTypeUseCase = get(),
            fetchJournalQuickEntriesUseCase = get(),
            deleteJournalQuickEntryUseCase = get(),
            createQuickTrackerUseCase = get(),
            createJournalQuickEntryUseCase = get(),
            fetchMedicationSuggestionsUseCase = get()
        )
    }
}
