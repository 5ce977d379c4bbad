/*
 * Implements the sign-up repository interface, mostly by forwarding each call to the injected
 * ApiServices and returning its RxJava Single unchanged. Store ProductDetails are mapped to domain
 * Subscription values through extension functions that use helpers from the purchase data package.
 * updateExternalSubscription is the exception: it builds its own Retrofit client on each call,
 * reading the API token and user ID from SharedPrefManager at that moment.
 */
package io.miralix.signup.data

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.ProductDetails
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import io.reactivex.Single
import io.miralix.core.ApiServices
import io.miralix.core.AuthHeaderInterceptor
import io.miralix.manager.SharedPrefManager
import io.miralix.purchase.data.price
import io.miralix.purchase.data.priceBreakdown
import io.miralix.purchase.data.isFreeTrialProductId
import io.miralix.purchase.data.isProductSelectedInitially
import io.miralix.signin.data.NetworkUser
import io.miralix.signup.domain.SignUpRepositoryInterface
import io.miralix.signup.domain.Subscription

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class SignUpRepository(private val apiServices: ApiServices) : SignUpRepositoryInterface {

    override fun fetchDoesUserExist(email: String, token: String): Single<NetworkUserExistsResponse> {
        return apiServices.getIfUserExists(token = token, email = email)
    }

    override fun fetchWinBackSubscriptions(): Single<List<NetworkFuzzySubscription>> {
        return apiServices.fetchWinBackSubscriptions()
    }

    /**
     * Maps every product, then keeps exactly two in a fixed order: the annual plan under either ID
     * first, then the monthly plan. Any other product is dropped. If both annual IDs are present,
     * the one earlier in the input wins. The call first throws NoSuchElementException when either
     * plan is missing.
     */
    fun List<ProductDetails>.toDomain(): List<Subscription> {
        val array = this.map { it.toDomain() }
        val newArray = arrayListOf<Subscription>().apply {
            this.add(array.first { it.subID == "telehealth_annual_ft_79" || it.subID == "telehealth_annual_79" })
            this.add(array.first { it.subID == "tele_health_monthly" })
        }
        return newArray
    }

    /**
     * The Subscription's price holds the formatted price with its calendar label, and its title
     * holds the store product title.
     */
    fun ProductDetails.toDomain(): Subscription {
        // isFreeTrial and selected both come from productId alone, so two products with the same
        // ID get the same flags.
        return Subscription(
                subID = this.productId,
                price = this.price,
                priceBreakdown = this.priceBreakdown,
                title = this.title,
                isFreeTrial = this.productId.isFreeTrialProductId,
                selected = this.productId.isProductSelectedInitially
        )
    }

    /**
     * Only builds the parameters and makes no network call; a caller must pass them to the billing
     * client to acknowledge the purchase.
     */
    override fun buildPurchaseTokenAcknowledgementParams(token: String): AcknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(token)
            .build()


    override fun createExternalSubscription(networkExternalPremiumProductRequest: NetworkExternalPremiumProductRequest): Single<ExternalSubscriptionResponse> {
        return apiServices.createExternalSubscription(
            networkExternalPremiumProductRequest = networkExternalPremiumProductRequest
        )
    }

    /**
     * Unlike the other calls, this one does not use the injected apiServices and creates a new
     * Moshi, OkHttp client and Retrofit instance on every call.
     */
    override fun updateExternalSubscription(subscriptionId: String): Single<Response<Any>> {
        val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
        val moshiConverterFactory = MoshiConverterFactory
                .create(moshi)
        // Read at call time, so a token or user change in SharedPrefManager takes effect on the
        // next call.
        val authToken: String = SharedPrefManager.default.apiToken
        val currentUser = SharedPrefManager.default.userID
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                })
                .addInterceptor(AuthHeaderInterceptor(authToken, currentUser))
                .build()
        // The base URL comes from a system property when it is set and falls back to the built-in
        // default otherwise.
        return Retrofit.Builder().baseUrl(System.getProperty("miralix.signupApi.baseUrl", "https://api.signup-service.example/"))
                .addConverterFactory(moshiConverterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(ApiServices::class.java).updateExternalSubscription(subscriptionId)
    }

    /**
     * Passes a fixed token string rather than the stored API token, so this call does not depend
     * on an existing session.
     */
    override fun createUser(user: CreateUserNetworkRequest): Single<NetworkUser> {
        return apiServices.createUser(
                user = user,
                token = "CREATE_USER_TOKEN_PLACEHOLDER"
        )
    }

    override fun authenticatePhoneNumber(phoneLoginRequest: PhoneLoginRequest): Single<Response<Any>> {
        return apiServices.authenticatePhoneNumber(phoneLoginRequest)
    }

    override fun verifyPhoneNumber(verifyPhoneRequest: VerifyPhoneRequest): Single<NetworkUser> {
        return apiServices.verifyPhoneNumber(verifyPhoneRequest)
    }

    override fun fetchPartnershipSubscriptions(partnershipId: String): Single<List<NetworkFuzzySubscription>> {
        return apiServices.fetchPartnershipSubscriptions(partnershipId)
    }

    override fun fetchPartnershipContent(partnershipId: String): Single<NetworkPartnershipContent> {
        return apiServices.fetchPartnershipContent(partnershipId)
    }
}
