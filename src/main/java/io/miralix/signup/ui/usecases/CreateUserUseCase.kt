package io.miralix.signup.ui.usecases

import io.reactivex.Single
import io.miralix.signin.domain.DomainUser
import io.miralix.signup.data.CreateUserNetworkRequest
import io.miralix.signup.domain.SignUpRepositoryInterface

/**
 * Creates the account; nothing is stored locally until the phone number is verified.
 */
class CreateUserUseCase(private val signUpRepository: SignUpRepositoryInterface) {
    fun createUser(createUserNetworkRequest: CreateUserNetworkRequest): Single<DomainUser> =
        signUpRepository.createUser(createUserNetworkRequest).map { it.toDomain() }
}
