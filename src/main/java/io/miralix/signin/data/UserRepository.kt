/*
 * Implements UserRepositoryInterface by passing each call straight to AuthenticatedApiServices and
 * returning its RxJava Single unchanged.
 */
package io.miralix.signin.data

import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.signin.domain.UserRepositoryInterface
import retrofit2.Response

class UserRepository(
    private val apiServices: AuthenticatedApiServices,
) : UserRepositoryInterface {
    /**
     * Returns the Retrofit Response rather than just the body, so callers can read the status and
     * headers; fetchPatchUser yields the body alone.
     */
    override fun fetchUser(): Single<Response<NetworkUser>> {
        return apiServices.getUser()
    }

    override fun fetchPatchUser(): Single<NetworkUser> {
        return apiServices.getPatchUser()
    }

    override fun registerUserPushToken(userPushTokenRequest: UserPushTokenRequest): Single<Response<Any>> {
        return apiServices.registerUserPushToken(userPushTokenRequest)
    }

    override fun storeLoyaltyNumbers(number: String): Single<NetworkUser> {
        return apiServices.setLoyaltyNumber(number)
    }
}
