/*
 * Declares user-data operations as RxJava Single calls; fetchUser and registerUserPushToken keep
 * the Retrofit Response wrapper, while fetchPatchUser and storeLoyaltyNumbers emit a NetworkUser
 * directly.
 */
package io.miralix.signin.domain

import io.reactivex.Single
import io.miralix.signin.data.NetworkUser
import io.miralix.signin.data.UserPushTokenRequest
import retrofit2.Response

interface UserRepositoryInterface {
    fun fetchUser() : Single<Response<NetworkUser>>

    fun fetchPatchUser(): Single<NetworkUser>
    fun registerUserPushToken(userPushTokenRequest: UserPushTokenRequest): Single<Response<Any>>
    fun storeLoyaltyNumbers(number: String): Single<NetworkUser>
}
