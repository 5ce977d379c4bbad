package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.settings.data.toDomain
import io.miralix.settings.domain.DomainReminderOption
import io.miralix.settings.domain.SettingsRepositoryInterface

/**
 * Options are fetched per pet, and the network list is mapped to domain options in one step.
 */
class FetchReminderOptionsUseCase(private val repository: SettingsRepositoryInterface) {

    fun execute(petId: String): Single<List<DomainReminderOption>> {
        return repository.getReminderTypes(petId).map { networkOptions -> networkOptions.toDomain() }
    }
}
