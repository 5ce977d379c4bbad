/*
 * Verifies a phone number through the sign-up repository and, on success, saves the returned
 * session and profile fields before mapping the network user to a DomainUser. All writes sit
 * inside map, so they run only after a subscriber subscribes and only when the request succeeds.
 */
package io.miralix.signup.ui.usecases

import io.reactivex.Single
import io.miralix.manager.FuzzyJwtManager
import io.miralix.manager.SharedPrefManager
import io.miralix.signin.domain.DomainUser
import io.miralix.signup.data.VerifyPhoneRequest
import io.miralix.signup.domain.SignUpRepositoryInterface

class VerifyCellPhoneNumberUseCase(private val repository: SignUpRepositoryInterface) {
    fun verifyCellPhoneNumber(verifyPhoneRequest: VerifyPhoneRequest): Single<DomainUser> {
        return repository.verifyPhoneNumber(verifyPhoneRequest).map {
            it.fuzzy_access_token?.let { token -> FuzzyJwtManager.set(token) }
            SharedPrefManager.default.setPhoneNumber(verifyPhoneRequest.phone_number)
            // A null api_token makes the !! throw inside map, so the Single errors after the token
            // and phone number are already stored and before any later field is written.
            SharedPrefManager.default.setSessionUUID(it.api_token!!)
            SharedPrefManager.default.setUserID(it.id)
            SharedPrefManager.default.setApiToken(it.api_token)
            SharedPrefManager.default.setName(it.first_name)
            SharedPrefManager.default.setLastName(it.last_name)
            SharedPrefManager.default.setEmail(it.email ?: "")
            return@map it.toDomain()
        }
    }
}
