/*
 * Forwards a push-token registration request unchanged to the repository and returns its raw
 * Retrofit response without checking for success.
 */
package io.miralix.signin.ui

import io.reactivex.Single
import io.miralix.signin.data.UserPushTokenRequest
import io.miralix.signin.domain.UserRepositoryInterface
import retrofit2.Response

class RegisterUserPushTokenUseCase(private val repository: UserRepositoryInterface) {
    fun execute(userPushTokenRequest: UserPushTokenRequest): Single<Response<Any>> =
        repository.registerUserPushToken(userPushTokenRequest)
}
