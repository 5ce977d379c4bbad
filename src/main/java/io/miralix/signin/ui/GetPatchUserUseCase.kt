package io.miralix.signin.ui

import io.reactivex.Single
import io.miralix.signin.domain.DomainUser
import io.miralix.signin.domain.UserRepositoryInterface

/**
 * Each call maps the repository result to a DomainUser; repository errors pass through the Single
 * unchanged.
 */
class GetPatchUserUseCase(private val repository: UserRepositoryInterface) {

    fun execute(): Single<DomainUser> =
        repository.fetchPatchUser().map { it.toDomain() }

    fun storeLoyaltyNumber(number: String): Single<DomainUser> =
        repository.storeLoyaltyNumbers(number).map { it.toDomain() }

}
