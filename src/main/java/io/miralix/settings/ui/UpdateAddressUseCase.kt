/*
 * Updates an existing address by id through the settings repository and maps the returned address
 * to a domain address; the id travels separately from the request body.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.settings.data.AddressRequest
import io.miralix.settings.domain.DomainAddress
import io.miralix.settings.domain.SettingsRepositoryInterface

class UpdateAddressUseCase(private val repository: SettingsRepositoryInterface) {

    fun execute(
        addressId: String,
        addressRequest: AddressRequest
    ): Single<DomainAddress> {
        return repository.updateAddress(addressId, addressRequest).map { it.toDomain() }
    }
}
