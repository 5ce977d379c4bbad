package io.miralix.user

import io.reactivex.Single
import io.miralix.settings.data.AddressRequest
import io.miralix.settings.domain.DomainAddress
import io.miralix.settings.domain.SettingsRepositoryInterface

class CreateAddressUseCase(
    private val repository: SettingsRepositoryInterface,
) {
    fun execute(addressRequest: AddressRequest): Single<DomainAddress> {
        // Converts the repository result to the domain model; an error passes through without
        // mapping.
        return repository.createAddress(addressRequest).map { it.toDomain() }
    }
}
