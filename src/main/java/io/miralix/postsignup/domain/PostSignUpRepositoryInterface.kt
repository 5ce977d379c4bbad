/*
 * Repository contract with two calls: a raw Retrofit login response for a session and flow, and
 * the pet list.
 */
package io.miralix.postsignup.domain

import io.reactivex.Single
import io.miralix.home.PetV2
import io.miralix.models.LoginResponse
import retrofit2.Response

interface PostSignUpRepositoryInterface {
    fun fetchRefreshFlow(session_uuid: String, flow: String) : Single<Response<LoginResponse>>
    fun fetchPets() : Single<List<PetV2>>
}
