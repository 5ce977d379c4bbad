/*
 * Declares the sign-up backend contract, and all but one of its calls return RxJava Singles that
 * emit one result or an error. Most results are network-layer types from the data package. Two
 * calls return raw Retrofit responses with an untyped body, so the caller reads the status from
 * the response itself. Only building acknowledgement params is synchronous.
 */
package io.miralix.signup.domain

import com.android.billingclient.api.AcknowledgePurchaseParams
import io.reactivex.Single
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

interface SignUpRepositoryInterface {
    /**
     * Wraps a billing purchase token into the params the billing client needs to acknowledge that
     * purchase.
     */
    fun buildPurchaseTokenAcknowledgementParams(token: String): AcknowledgePurchaseParams

    fun createExternalSubscription(
        networkExternalPremiumProductRequest: NetworkExternalPremiumProductRequest
    ): Single<ExternalSubscriptionResponse>

    fun createUser(user: CreateUserNetworkRequest): Single<NetworkUser>

    fun fetchWinBackSubscriptions(): Single<List<NetworkFuzzySubscription>>

    fun fetchPartnershipSubscriptions(partnershipId: String): Single<List<NetworkFuzzySubscription>>

    fun fetchPartnershipContent(partnershipId: String): Single<NetworkPartnershipContent>

    fun updateExternalSubscription(subscriptionId: String): Single<Response<Any>>

    fun fetchDoesUserExist(email: String, token: String): Single<NetworkUserExistsResponse>

    /**
     * This call yields only a raw response; of the two phone calls, only verifyPhoneNumber yields
     * a NetworkUser.
     */
    fun authenticatePhoneNumber(phoneLoginRequest: PhoneLoginRequest): Single<Response<Any>>

    fun verifyPhoneNumber(verifyPhoneRequest: VerifyPhoneRequest): Single<NetworkUser>
}
