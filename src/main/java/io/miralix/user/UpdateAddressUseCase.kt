package io.miralix.user

import io.reactivex.Single
import io.miralix.settings.data.AddressRequest
import io.miralix.settings.domain.DomainAddress
import io.miralix.settings.domain.SettingsRepositoryInterface

class UpdateAddressUseCase(
    private val repository: SettingsRepositoryInterface,
) {
    fun execute(addressId: String, addressRequest: AddressRequest): Single<DomainAddress> {
        // The repository result becomes a domain model; errors reach subscribers without passing
        // through map.
        return repository.updateAddress(addressId, addressRequest).map { it.toDomain() }
    }
}
