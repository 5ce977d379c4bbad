/*
 * Declares the Retrofit endpoints for phone sign-in, email lookup, user creation, pet breeds,
 * product plans, win-back and partner subscriptions, external subscriptions and a chat JWT. Every
 * call returns an RxJava Single, so a request is only sent when that Single is subscribed to.
 */
package io.miralix.core

import io.reactivex.Single
import io.miralix.chat.data.NetworkJwtToken
import io.miralix.pet.data.NetworkPetBreeds
import io.miralix.purchase.NetworkFuzzyProductDetail
import io.miralix.signin.data.NetworkUser
import io.miralix.signup.data.CreateUserNetworkRequest
import io.miralix.signup.data.ExternalSubscriptionResponse
import io.miralix.signup.data.NetworkExternalPremiumProductRequest
import io.miralix.signup.data.NetworkFuzzySubscription
import io.miralix.signup.data.NetworkPartnershipContent
import io.miralix.signup.data.NetworkUserExistsResponse
import io.miralix.signup.data.PhoneLoginRequest
import io.miralix.signup.data.VerifyPhoneRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Koin creates this once, as a single in coreModule, so the client behind it is whichever one was
 * chosen when it was first looked up.
 */
interface ApiServices {

    /**
     * Wrapping the result in Response keeps non-2xx replies as values the caller inspects instead
     * of errors on the Single.
     */
    @POST("/v2/authentication/phone")
    fun authenticatePhoneNumber(@Body phoneLoginRequest: PhoneLoginRequest): Single<Response<Any>>

    /**
     * Same path as the POST above; this second step sends the verification request and returns the
     * signed-in user.
     */
    @PUT("/v2/authentication/phone")
    fun verifyPhoneNumber(
        @Body verifyPhoneRequest: VerifyPhoneRequest
    ): Single<NetworkUser>

    /**
     * The token travels as a query parameter here, not as a header.
     */
    @GET("/v2/authentication/email")
    fun getIfUserExists(
        @Query("token") token: String,
        @Query("email") email: String
    ): Single<NetworkUserExistsResponse>

    @POST("/v2/users")
    fun createUser(
        @Query("token") token: String,
        @Body user: CreateUserNetworkRequest
    ): Single<NetworkUser>

    @GET("/v2/breeds")
    fun fetchPetBreeds(): Single<NetworkPetBreeds>

    @GET("/v2/mobile_product_plans")
    fun fetchMobileProducts(): Single<List<NetworkFuzzyProductDetail>>

    @GET("/v2/winback/external_products")
    fun fetchWinBackSubscriptions(): Single<List<NetworkFuzzySubscription>>

    /**
     * The partner id is placed into the path segment, which Retrofit URL-encodes.
     */
    @GET("/v2/partners/{partner_id}/external_products")
    fun fetchPartnershipSubscriptions(@Path("partner_id") partnerId: String): Single<List<NetworkFuzzySubscription>>

    @GET("/v2/partners/{id}")
    fun fetchPartnershipContent(@Path("id") partnerId: String): Single<NetworkPartnershipContent>

    @POST("/v2/external_subscriptions")
    fun createExternalSubscription(
        @Body networkExternalPremiumProductRequest: NetworkExternalPremiumProductRequest
    ): Single<ExternalSubscriptionResponse>

    /**
     * The only input is the subscription id in the path, and the reply is returned as a raw
     * Response.
     */
    @PATCH("/v2/external_subscriptions/{external_subscription_id}")
    fun updateExternalSubscription(
        @Path("external_subscription_id") subscriptionId: String,
    ): Single<Response<Any>>

    @GET("/v2/user/sunshine_jwt")
    fun fetchJwtToken(): Single<NetworkJwtToken>
}
