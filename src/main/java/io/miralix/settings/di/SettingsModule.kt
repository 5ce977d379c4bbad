/*
 * Registers the settings feature with Koin: one shared settings repository built on the
 * authenticated API services, use cases that each wrap a repository, and a settings view model
 * assembled from those use cases. Each single is created on first request and then reused, so
 * every use case built from the settings repository shares one repository instance. Every type
 * fetched with get must be declared in some loaded module before it is first resolved.
 */
package io.miralix.settings.di

import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.core.AuthenticatedApiServices
import io.miralix.pet.ui.usecase.AddPetUseCase
import io.miralix.pet.ui.usecase.UpdatePetImageUseCase
import io.miralix.rxmedication.ui.usecase.FetchPrescribingStatesUseCase
import io.miralix.settings.data.SettingsRepository
import io.miralix.settings.domain.SettingsRepositoryInterface
import io.miralix.settings.ui.CompleteActionItemUseCase
import io.miralix.settings.ui.CreateReminderUseCase
import io.miralix.settings.ui.DeleteReminderUseCase
import io.miralix.settings.ui.FetchReminderOptionsUseCase
import io.miralix.settings.ui.FetchRemindersPetsUseCase
import io.miralix.settings.ui.FetchRemindersUseCase
import io.miralix.settings.ui.FetchUserUseCase
import io.miralix.settings.ui.GetActionItemsUseCase
import io.miralix.settings.ui.GetAddressUseCase
import io.miralix.settings.ui.GetReminderUseCase
import io.miralix.settings.ui.PatchUserUseCase
import io.miralix.settings.ui.SettingsViewModel
import io.miralix.settings.ui.UpdateAddressUseCase
import io.miralix.settings.ui.UpdateReminderUseCase
import io.miralix.settings.ui.UpdateTrackerReminderUseCase
import io.miralix.settings.ui.screens.CreateAddressUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val settingsModule = module {
    // The binding is made under the interface type, so consumers asking for
    // SettingsRepositoryInterface receive this SettingsRepository, while asking for
    // SettingsRepository itself would not resolve.
    single<SettingsRepositoryInterface> {
        SettingsRepository(get<AuthenticatedApiServices>())
    }

    single<FetchUserUseCase> {
        FetchUserUseCase(repository = get<SettingsRepositoryInterface>())
    }

    single<PatchUserUseCase> {
        PatchUserUseCase(repository = get<SettingsRepositoryInterface>())
    }

    single<GetAddressUseCase> {
        GetAddressUseCase(repository = get<SettingsRepositoryInterface>())
    }

    single<UpdateAddressUseCase> {
        UpdateAddressUseCase(repository = get<SettingsRepositoryInterface>())
    }

    single<CreateAddressUseCase> {
        CreateAddressUseCase(repository = get<SettingsRepositoryInterface>())
    }

    single<FetchRemindersUseCase> {
        FetchRemindersUseCase(repository = get<SettingsRepositoryInterface>())
    }

    single<DeleteReminderUseCase> {
        DeleteReminderUseCase(repository = get<SettingsRepositoryInterface>())
    }

    single<FetchRemindersPetsUseCase> {
        FetchRemindersPetsUseCase(repository = get<SettingsRepositoryInterface>())
    }

    single<FetchReminderOptionsUseCase> {
        FetchReminderOptionsUseCase(repository = get<SettingsRepositoryInterface>())
    }

    single<CreateReminderUseCase> {
        CreateReminderUseCase(repository = get<SettingsRepositoryInterface>())
    }

    single<GetReminderUseCase> {
        GetReminderUseCase(repository = get<SettingsRepositoryInterface>())
    }

    // Unlike most neighbours this use case takes MainRepositoryInterface, which is not declared in
    // this module, so another loaded module must provide it.
    single<CompleteActionItemUseCase> {
        CompleteActionItemUseCase(get<MainRepositoryInterface>())
    }

    single<UpdateReminderUseCase> {
        UpdateReminderUseCase(repository = get<SettingsRepositoryInterface>())
    }

    single<GetActionItemsUseCase> {
        GetActionItemsUseCase(get<MainRepositoryInterface>())
    }

    single<UpdateTrackerReminderUseCase> {
        UpdateTrackerReminderUseCase(repository = get<SettingsRepositoryInterface>())
    }

    // Koin's viewModel definition gives each owner its own SettingsViewModel, kept by the Android
    // ViewModel store across configuration changes, instead of one app-wide instance.
    viewModel {
        // FetchPrescribingStatesUseCase, AddPetUseCase and UpdatePetImageUseCase come from other
        // modules; if any is missing, Koin throws when this view model is first requested, not
        // when the module loads.
        SettingsViewModel(
            fetchUserUseCase = get<FetchUserUseCase>(),
            patchUserUseCase = get<PatchUserUseCase>(),
            getAddressUseCase = get<GetAddressUseCase>(),
            updateAddressUseCase = get<UpdateAddressUseCase>(),
            createAddressUseCase = get<CreateAddressUseCase>(),
            fetchRemindersUseCase = get<FetchRemindersUseCase>(),
            fetchRemindersPetsUseCase = get<FetchRemindersPetsUseCase>(),
            fetchPrescribingStates = get<FetchPrescribingStatesUseCase>(),
            addPetUseCase = get<AddPetUseCase>(),
            updatePetImageUseCase = get<UpdatePetImageUseCase>(),
            completeActionItemUseCase = get<CompleteActionItemUseCase>(),
            updateTrackerReminderUseCase = get<UpdateTrackerReminderUseCase>()
        )
    }
}
