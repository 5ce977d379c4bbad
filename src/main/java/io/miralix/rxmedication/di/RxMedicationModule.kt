/*
 * Wires the Rx screens into Koin. Each repository is a single built on AuthenticatedApiServices.
 * Each use case is a single that asks for its repository by interface type. Each view model gets
 * those use cases by constructor position. Data and control go from view model to use case to
 * repository interface to the API services. Two classes share the name
 * FetchPrescribingStatesUseCase, so an import alias tells them apart. Both are built on
 * PetRepositoryInterface.
 */
package io.miralix.rxmedication.di

import io.miralix.core.AuthenticatedApiServices
import io.miralix.home.ui.usecases.FetchPetsUseCase
import io.miralix.journal.ui.usecases.FetchMedicationSuggestionsUseCase
import io.miralix.medicalrecords.ui.FetchPetUseCase
import io.miralix.medicalrecords.ui.SearchVetsUseCase
import io.miralix.pet.domain.PetRepositoryInterface
import io.miralix.pet.ui.usecase.AddPetUseCase
import io.miralix.pet.ui.usecase.UpdatePetImageUseCase
import io.miralix.pet.ui.usecase.UpdatePetInfoUseCase
import io.miralix.pharmacy.data.PharmacyRepository
import io.miralix.pharmacy.domain.PharmacyRepositoryInterface
import io.miralix.pharmacy.ui.PharmacyViewModel
import io.miralix.pharmacy.ui.usecases.FetchClinicExtraInfoUseCase
import io.miralix.pharmacy.ui.usecases.PatchPrescriptionRequestUseCase
import io.miralix.pharmacy.ui.usecases.PublishPrescriptionRequestUseCase
import io.miralix.pharmacy.ui.usecases.UploadPrescriptionFilesUseCase
import io.miralix.refills.RxRefillViewModel
import io.miralix.refills.data.RxRefillRepository
import io.miralix.refills.domain.RxRefillRepositoryInterface
import io.miralix.refills.ui.usecases.FetchDetailedPrescriptionUseCase
import io.miralix.refills.ui.usecases.FetchPrescriptionListUseCase
import io.miralix.refills.ui.usecases.OrderPrescriptionListUseCase
import io.miralix.rxmedication.data.RxMedicationRepositoryInterface
import io.miralix.rxmedication.domain.RxMedicationRepository
import io.miralix.rxmedication.ui.usecase.FetchHowItWorksStepsUseCase
import io.miralix.rxmedication.ui.usecase.FetchMedicationCategoriesUseCase
import io.miralix.rxmedication.ui.usecase.FetchMedicationProductsUseCase
import io.miralix.rxmedication.ui.usecase.FetchPetPrescriptionUseCase
import io.miralix.rxmedication.ui.usecase.FetchPetPrescriptionsUseCase
import io.miralix.rxmedication.ui.usecase.FetchPrescribingStatesUseCase
import io.miralix.rxmedication.ui.usecase.FetchPrescriptionUpsells
import io.miralix.rxmedication.ui.usecase.FetchRecentRxOrdersUseCase
import io.miralix.rxmedication.ui.viewmodel.RxMedicationViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import io.miralix.pharmacy.ui.usecases.FetchPrescribingStatesUseCase as FetchPharmacyPrescribingStatesUseCase

/**
 * The Rx screens: medication (RxMedicationViewModel), the prescription request flow
 * (PharmacyViewModel) and the prescription request list and detail (RxRefillViewModel). The pet,
 * medical records, journal and refresh modules provide the pet, vet, medication suggestion and
 * pets use cases.
 */
val rxmedicationModule = module {
    // Rx medication
    single<RxMedicationRepositoryInterface> { RxMedicationRepository(get<AuthenticatedApiServices>()) }

    // Each use case is a single, so every view model built here shares one instance. The
    // repository is asked for by its interface type, the only type the single above is registered
    // under; asking for RxMedicationRepository would find no definition.
    single { FetchMedicationCategoriesUseCase(get<RxMedicationRepositoryInterface>()) }
    single { FetchMedicationProductsUseCase(get<RxMedicationRepositoryInterface>()) }
    single { FetchPetPrescriptionsUseCase(get<RxMedicationRepositoryInterface>()) }
    single { FetchPetPrescriptionUseCase(get<RxMedicationRepositoryInterface>()) }
    single { FetchRecentRxOrdersUseCase(get<RxMedicationRepositoryInterface>()) }
    single { FetchHowItWorksStepsUseCase(get<RxMedicationRepositoryInterface>()) }
    // This class has no UseCase suffix, and the get<> in the view model below must use the same
    // name.
    single { FetchPrescriptionUpsells(get<RxMedicationRepositoryInterface>()) }
    // Also used by the settings module's view model.
    single { FetchPrescribingStatesUseCase(get<PetRepositoryInterface>()) }

    // Unlike the singles, viewModel gives one instance per ViewModelStoreOwner, kept by that owner
    // across configuration changes.
    viewModel {
        // Arguments are matched to the constructor by position, so their order must follow its
        // parameter order. Koin resolves each get when the view model is created and throws if a
        // type has no loaded definition.
        RxMedicationViewModel(
            get<FetchMedicationCategoriesUseCase>(),
            get<FetchMedicationProductsUseCase>(),
            get<FetchPetPrescriptionsUseCase>(),
            get<FetchPetPrescriptionUseCase>(),
            get<FetchRecentRxOrdersUseCase>(),
            get<FetchHowItWorksStepsUseCase>(),
            get<FetchPrescriptionUpsells>(),
            get<FetchPrescribingStatesUseCase>()
        )
    }

    // Prescription request flow (PharmacyActivity)
    single<PharmacyRepositoryInterface> { PharmacyRepository(get<AuthenticatedApiServices>()) }

    // The alias names the pharmacy package's class. It is registered under its own type, apart
    // from the rxmedication one above, although both read the same PetRepositoryInterface.
    single { FetchPharmacyPrescribingStatesUseCase(get<PetRepositoryInterface>()) }
    // Clinic extra info comes from the pet repository, not the pharmacy one.
    single { FetchClinicExtraInfoUseCase(get<PetRepositoryInterface>()) }
    // Publishing, patching and uploading files all go through the one PharmacyRepository single.
    single { PublishPrescriptionRequestUseCase(get<PharmacyRepositoryInterface>()) }
    single { PatchPrescriptionRequestUseCase(get<PharmacyRepositoryInterface>()) }
    single { UploadPrescriptionFilesUseCase(get<PharmacyRepositoryInterface>()) }

    viewModel {
        // Several of these arguments have no definition in this module, so building this view
        // model throws unless their modules are loaded too.
        PharmacyViewModel(
            get<FetchPetsUseCase>(),
            get<FetchPetUseCase>(),
            get<AddPetUseCase>(),
            get<UpdatePetImageUseCase>(),
            get<UpdatePetInfoUseCase>(),
            get<FetchPharmacyPrescribingStatesUseCase>(),
            get<FetchMedicationSuggestionsUseCase>(),
            get<SearchVetsUseCase>(),
            get<PublishPrescriptionRequestUseCase>(),
            get<PatchPrescriptionRequestUseCase>(),
            get<UploadPrescriptionFilesUseCase>(),
            get<FetchClinicExtraInfoUseCase>()
        )
    }

    // Prescription request list and detail (Rx tab, RxRefillActivity)
    single<RxRefillRepositoryInterface> { RxRefillRepository(get<AuthenticatedApiServices>()) }

    // The list fetch and the detail fetch share one RxRefillRepository.
    single { FetchPrescriptionListUseCase(get<RxRefillRepositoryInterface>()) }
    // Ordering the list needs no repository or other dependency.
    single { OrderPrescriptionListUseCase() }
    single { FetchDetailedPrescriptionUseCase(get<RxRefillRepositoryInterface>()) }

    viewModel {
        // androidContext() resolves the Context that was registered with Koin when it started.
        RxRefillViewModel(
            androidContext(),
            get<FetchPrescriptionListUseCase>(),
            get<OrderPrescriptionListUseCase>(),
            get<FetchDetailedPrescriptionUseCase>()
        )
    }
}
