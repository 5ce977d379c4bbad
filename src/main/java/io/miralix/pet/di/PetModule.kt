/*
 * Registers the pet feature's Koin bindings. It binds one shared PetRepository to
 * PetRepositoryInterface, adds four shared use cases, and defines a PetViewModel whose six
 * dependencies Koin resolves by type.
 */
package io.miralix.pet.di

import io.miralix.pet.data.PetRepository
import io.miralix.pet.domain.PetRepositoryInterface
import io.miralix.pet.ui.PetViewModel
import io.miralix.pet.ui.usecase.AddPetUseCase
import io.miralix.pet.ui.usecase.FetchPetBreedsUseCase
import io.miralix.pet.ui.usecase.UpdatePetImageUseCase
import io.miralix.pet.ui.usecase.UpdatePetInfoUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val petModule = module {
    // Koin resolves both constructor arguments by their parameter types. If no definition exists
    // for one of them, resolution fails when the repository is first requested.
    single<PetRepositoryInterface> { PetRepository(get(), get()) }
    single { FetchPetBreedsUseCase(get()) }
    single { AddPetUseCase(get()) }
    single { UpdatePetImageUseCase(get()) }
    single { UpdatePetInfoUseCase(get()) }

    // FetchPetUseCase comes from medicalRecordsModule, CompleteActionItemUseCase from mainModule.
    viewModel {
        // Each owner gets its own PetViewModel, while the singles above are shared across the app.
        PetViewModel(
            fetchPetUseCase = get(),
            updatePetImageUseCase = get(),
            addPetUseCase = get(),
            updatePetInfoUseCase = get(),
            completeActionItemUseCase = get(),
            fetchPetBreedsUseCase = get()
        )
    }
}
