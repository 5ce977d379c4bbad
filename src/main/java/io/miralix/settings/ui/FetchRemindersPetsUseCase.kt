/*
 * Fetches the user's pets for the reminders flow, returning the repository's PetV2 list unchanged.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.home.PetV2
import io.miralix.settings.domain.SettingsRepositoryInterface

class FetchRemindersPetsUseCase(private val repository: SettingsRepositoryInterface) {

    fun execute(): Single<List<PetV2>> {
        return repository.fetchPets()
    }
}
