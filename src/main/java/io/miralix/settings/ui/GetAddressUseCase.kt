/*
 * Fetches the user's saved addresses and maps them to domain addresses;
 * SettingsViewModel.getAddress splits them by type.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.settings.data.toDomain
import io.miralix.settings.domain.DomainAddress
import io.miralix.settings.domain.SettingsRepositoryInterface

class GetAddressUseCase(private val repository: SettingsRepositoryInterface) {

    fun execute(): Single<List<DomainAddress>> {
        return repository.getAddress().map { it.toDomain() }
    }
}
