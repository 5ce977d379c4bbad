/*
 * Registers the tracker objects with Koin; each get() is filled by type from the container when
 * the object is first created.
 */
package io.miralix.tracker.di

import io.miralix.core.AuthenticatedApiServices
import io.miralix.tracker.data.TrackerRepository
import io.miralix.tracker.domain.TrackerRepositoryInterface
import io.miralix.tracker.ui.TrackerViewModel
import io.miralix.tracker.ui.usecase.FetchTrackersUseCase
import io.miralix.tracker.ui.usecase.UpdateTrackerUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val trackerModule = module {
    // Declared as the interface type, so requests for TrackerRepositoryInterface receive this one
    // shared instance.
    single<TrackerRepositoryInterface> { TrackerRepository(get<AuthenticatedApiServices>()) }
    single { FetchTrackersUseCase(get(), get()) }
    single { UpdateTrackerUseCase(get()) }
    viewModel { TrackerViewModel(get(), get()) }
}
