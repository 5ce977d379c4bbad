package io.miralix.signup.ui.usecases

import io.reactivex.Single
import io.miralix.signup.data.PhoneLoginRequest
import io.miralix.signup.domain.SignUpRepositoryInterface
import retrofit2.HttpException
import retrofit2.Response

/**
 * Asks the backend to text a login code to the phone number. The repository hands back the raw
 * Response, so a non-2xx reply is turned into an error here.
 */
class PhoneLoginUseCase(private val signUpRepository: SignUpRepositoryInterface) {
    fun getLoginVerificationCode(phoneLoginRequest: PhoneLoginRequest): Single<Response<Any>> =
        signUpRepository.authenticatePhoneNumber(phoneLoginRequest).map { response ->
            if (!response.isSuccessful) throw HttpException(response)
            response
        }
}
