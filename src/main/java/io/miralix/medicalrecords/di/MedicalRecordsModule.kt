/*
 * Koin module for the medical records feature. It binds one repository to its interface, registers
 * six singleton use cases, each given one resolved dependency, and assembles the view model from
 * them. The singletons are shared by every view model instance this module creates.
 */
package io.miralix.medicalrecords.di

import io.miralix.medicalrecords.data.MedicalRecordsRepository
import io.miralix.medicalrecords.domain.MedicalRecordsRepositoryInterface
import io.miralix.medicalrecords.ui.FetchMedicalRecordsForPetUseCase
import io.miralix.medicalrecords.ui.FetchPetUseCase
import io.miralix.medicalrecords.ui.FetchVaccineForPetUseCase
import io.miralix.medicalrecords.ui.MedicalRecordsViewModel
import io.miralix.medicalrecords.ui.RequestMedicalRecordsUseCase
import io.miralix.medicalrecords.ui.SearchVetsUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val medicalRecordsModule = module {
    // Registered under the interface type, so only requests for MedicalRecordsRepositoryInterface
    // resolve it, not requests for the concrete class.
    single<MedicalRecordsRepositoryInterface> { MedicalRecordsRepository(get()) }
    single { FetchMedicalRecordsForPetUseCase(get()) }
    single { FetchVaccineForPetUseCase(get()) }
    // Also used by PetViewModel, MainViewModel, ConsultSummaryViewModel and PharmacyViewModel.
    single { FetchPetUseCase(get()) }
    single { RequestMedicalRecordsUseCase(get()) }
    single { SearchVetsUseCase(get()) }

    // CompleteActionItemUseCase comes from mainModule.
    viewModel {
        // Koin resolves each named argument by type when the view model is created; a definition
        // missing from the loaded modules fails at that point, not at startup.
        MedicalRecordsViewModel(
            fetchMedicalRecordsForPetUseCase = get(),
            fetchVaccineForPetUseCase = get(),
            fetchPetUseCase = get(),
            requestMedicalRecordsUseCase = get(),
            searchVetsUseCase = get(),
            completeActionItemUseCase = get()
        )
    }
}
