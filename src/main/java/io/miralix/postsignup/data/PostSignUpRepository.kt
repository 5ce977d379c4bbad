/*
 * Implements PostSignUpRepositoryInterface by passing each call straight to
 * AuthenticatedApiServices, with no caching or mapping. fetchRefreshFlow forwards the session id
 * and flow name and keeps the whole Retrofit Response, so callers can check the status code as
 * well as the body. fetchPets returns the plain list of PetV2.
 */
package io.miralix.postsignup.data

import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.home.PetV2
import io.miralix.models.LoginResponse
import io.miralix.postsignup.domain.PostSignUpRepositoryInterface
import retrofit2.Response

class PostSignUpRepository(private val authServices: AuthenticatedApiServices):
    PostSignUpRepositoryInterface {
    override fun fetchRefreshFlow(session_uuid: String, flow: String): Single<Response<LoginResponse>> {
        return authServices.refreshFlowRequest(session_uuid, flow)
    }

    override fun fetchPets(): Single<List<PetV2>> {
        return authServices.getPetsList()
    }

}
