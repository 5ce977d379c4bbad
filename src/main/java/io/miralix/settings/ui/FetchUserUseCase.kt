/*
 * Fetches the current user as a Retrofit response and combines its body with that same response's
 * headers in a NetworkResponseUser. That pair is then mapped to DomainResponseUser, so the domain
 * user is built from both body and headers.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.settings.domain.SettingsRepositoryInterface
import io.miralix.signin.data.NetworkResponseUser
import io.miralix.signin.data.NetworkUser
import io.miralix.signin.domain.DomainResponseUser

class FetchUserUseCase(private val repository: SettingsRepositoryInterface) {

    fun execute(): Single<DomainResponseUser?> {
        return repository.fetchUser().map { response ->
            val body: NetworkUser? = response.body()
            val networkResponseUser = body?.let { networkUser ->
                val headers = response.headers()
                NetworkResponseUser(user = networkUser, headers = headers)
            }
            networkResponseUser?.toDomain()
        }
    }
}
