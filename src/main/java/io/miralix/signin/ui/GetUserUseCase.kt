/*
 * Fetches the user from the repository. A failed HTTP response becomes an HttpException error. A
 * successful body is combined with its headers into a domain response.
 */
package io.miralix.signin.ui

import io.reactivex.Single
import io.miralix.manager.FuzzyJwtManager
import io.miralix.signin.data.NetworkResponseUser
import io.miralix.signin.domain.DomainResponseUser
import io.miralix.signin.domain.UserRepositoryInterface
import retrofit2.HttpException

class GetUserUseCase(private val repository: UserRepositoryInterface) {

    fun execute(): Single<DomainResponseUser> =
        repository.fetchUser().map { networkUser ->
            if (!networkUser.isSuccessful) throw HttpException(networkUser)
            networkUser.body()?.let {
                val domain = NetworkResponseUser(it, networkUser.headers()).toDomain()
                // Hands the user's token to FuzzyJwtManager before emitting, so this happens on
                // every successful fetch.
                FuzzyJwtManager.set(domain.user.fuzzyAccessToken)
                domain
            }
        }

}
