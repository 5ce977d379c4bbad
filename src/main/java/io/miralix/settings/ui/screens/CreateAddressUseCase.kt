/*
 * Creates an address through the repository and maps the result to its domain form, while errors
 * pass through the returned Single unchanged.
 */
package io.miralix.settings.ui.screens

import io.reactivex.Single
import io.miralix.settings.data.AddressRequest
import io.miralix.settings.domain.DomainAddress
import io.miralix.settings.domain.SettingsRepositoryInterface

class CreateAddressUseCase(private val repository: SettingsRepositoryInterface) {
    fun execute(addressRequest: AddressRequest): Single<DomainAddress> {
        return repository.createAddress(addressRequest)
                .map { it.toDomain() }
    }

}
