package io.miralix.signup.ui.usecases

import io.reactivex.Single
import io.miralix.manager.SharedPrefManager
import io.miralix.signup.domain.SignUpRepositoryInterface

/**
 * Emits whether an account with this email already exists; the app token goes along as the
 * endpoint's token parameter.
 */
class FetchUserExistsUseCase(private val signUpRepository: SignUpRepositoryInterface) {
    fun execute(email: String): Single<Boolean> =
        signUpRepository.fetchDoesUserExist(email = email, token = SharedPrefManager.token)
            .map { it.email_exists }
}
