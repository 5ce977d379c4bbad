/*
 * Sends a partial user update through the settings repository and maps the returned user to
 * DomainUser.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.settings.data.PatchUserRequest
import io.miralix.settings.domain.SettingsRepositoryInterface
import io.miralix.signin.domain.DomainUser

class PatchUserUseCase(private val repository: SettingsRepositoryInterface) {

    fun execute(patchUserRequest: PatchUserRequest): Single<DomainUser> {
        return repository.patchUser(patchUserRequest).map { it.toDomain() }
    }
}
