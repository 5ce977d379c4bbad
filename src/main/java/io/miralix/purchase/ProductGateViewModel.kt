/*
 * Drives in-app purchases through the Play Billing client and exposes their progress and results
 * as LiveData for a screen. startConnection builds a single client, and a successful setup
 * triggers getProducts, which fetches the premium products, queries them through the client and
 * publishes them in productEntities. purchase records the chosen product and launches the billing
 * flow. Play reports back through the purchases-updated listener, which passes OK results to
 * processPurchases. That chain verifies or consumes the purchase, posts the token and journey,
 * stores the purchase server side and fires analytics events, with selectedPremiumProduct linking
 * the launch to the later callback.
 */
package io.miralix.purchase

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.common.SingleLiveEvent
import io.miralix.core.Outcome
import io.miralix.manager.SharedPrefManager
import io.miralix.purchase.data.isResponseSuccess
import io.miralix.purchase.domain.DomainFuzzyProductDetail
import io.miralix.purchase.domain.FuzzyProductType
import io.miralix.purchase.domain.PremiumProductEntity
import io.miralix.purchase.domain.PurchaseJourney
import io.miralix.purchase.segment.fireOrderCompletedEvent
import io.miralix.purchase.segment.fireTelehealthPurchaseEvent
import io.miralix.purchase.ui.usecases.BuildExternalSubscriptionsUseCase
import io.miralix.purchase.ui.usecases.ConsumeOneTimePurchaseUseCase
import io.miralix.purchase.ui.usecases.FetchPremiumProductsUseCase
import io.miralix.purchase.ui.usecases.ProcessPurchaseUseCase
import io.miralix.purchase.ui.usecases.QueryPremiumProductsUseCase
import io.miralix.purchase.ui.usecases.StorePremiumProductPurchaseUseCase
import io.miralix.purchase.ui.usecases.VerifyPurchaseUseCase
import io.miralix.signup.data.ExternalSubscriptionResponse
import io.miralix.signup.domain.DomainExternalSubscriptionResponse

/**
 * context is kept for the ViewModel's whole life, because it is needed to build the billing client
 * and to fire analytics events.
 */
class ProductGateViewModel(
    private val context: Context,
    private val fetchPremiumProducts: FetchPremiumProductsUseCase,
    private val queryPremiumProductsUseCase: QueryPremiumProductsUseCase,
    private val processPurchaseUseCase: ProcessPurchaseUseCase,
    private val consumeOneTimePurchaseUseCase: ConsumeOneTimePurchaseUseCase,
    private val verifyPurchaseUseCase: VerifyPurchaseUseCase,
    private val storePremiumProductPurchaseUseCase: StorePremiumProductPurchaseUseCase,
    private val buildExternalSubscriptionsUseCase: BuildExternalSubscriptionsUseCase
) : ViewModel() {

    /**
     * Null until startConnection runs and again after endConnection; getProducts does nothing
     * while it is null.
     */
    private var billingClient: BillingClient? = null
    /**
     * Holds every Rx chain started here, so onCleared can cancel them together.
     */
    private val compositeDisposable = CompositeDisposable()
    val useCase = MutableLiveData<Int>(1)
    private val productDetailsList: MutableLiveData<List<DomainFuzzyProductDetail>> = MutableLiveData()

    val purchaseOrigin = MutableLiveData<Int>(101)

    val productEntities = MutableLiveData<List<PremiumProductEntity>>()

    val gateProductTitle = MutableLiveData("")

    val gateProductDescription = MutableLiveData("")

    val purchaseComplete = MutableLiveData<Outcome<Boolean>>(Outcome.unitialized(null))

    val purchase = MutableLiveData<Outcome<Purchase>>()

    /**
     * Set by purchase before the flow launches and read when Play reports back; processPurchases
     * ignores results while it is null.
     */
    val selectedPremiumProduct = MutableLiveData<PremiumProductEntity?>()

    val purchaseToken = MutableLiveData<Outcome<String>>()

    val createExternalSubscriptionResponse = MutableLiveData<Outcome<DomainExternalSubscriptionResponse>>()

    /**
     * Starts at SIGN_UP_PURCHASE and setPurchaseJourney accepts only non-null values, so the
     * non-null read in processPurchases always finds a journey.
     */
    private val purchaseJourney = MutableLiveData(PurchaseJourney.SIGN_UP_PURCHASE)

    val purchaseCompletedJourney = SingleLiveEvent<Outcome<PurchaseJourney>>()

    private fun buildBillingClient() = getBillingClient(context, getPurchaseListener())

    /**
     * Products are loaded only after a successful setup; a failed setup leaves productEntities
     * unset.
     */
    private fun getBillingStateListener() = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResults: BillingResult) {
            if (isResponseSuccess(billingResults)) {
                getProducts()
            }
        }

        // billingClient keeps its reference after a disconnect, so startConnection builds a new
        // client only after endConnection has cleared it.
        override fun onBillingServiceDisconnected() {
        }
    }

    /**
     * Play calls this after each billing flow; only an OK code continues to processPurchases, and
     * other codes are logged or ignored.
     */
    private fun getPurchaseListener() = PurchasesUpdatedListener { billingResults, purchases ->
        when (billingResults.responseCode) {
            //All good
            BillingClient.BillingResponseCode.OK -> {
                // Both branches forward the list unchanged, so a null list reaches
                // processPurchaseUseCase as null.
                if (purchases != null) {
                    processPurchases(purchases)
                } else {
                    processPurchases(null)
                }
            }
            //User pressed back or canceled dialog
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.i("", "onPurchasesUpdated: User canceled the purchase")
            }
            //The user already owns this item
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.i("", "onPurchasesUpdated: The user already owns this item")
            }
            //Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Log.e(
                    "BILLING_CLIENT",
                    "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys."
                )
            }
        }
    }

    /**
     * Fetch or query errors are only logged, and productEntities keeps its previous value.
     */
    fun getProducts() {
        billingClient?.let { client ->
            compositeDisposable.add(fetchPremiumProducts
                .execute()
                .flatMap { premiumProducts -> productDetailsList.postValue(premiumProducts); queryPremiumProductsUseCase.execute(premiumProducts, client) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ premiumProductEntities ->
                    productEntities.value = premiumProductEntities
                }, {
                    Log.i("ERROR", "Failed to fetch products")
                }))
        }

    }

    fun startConnection() {
        if (billingClient == null) {
            // Connecting is asynchronous: the client is stored at once, and the state listener
            // later calls getProducts once setup succeeds.
            billingClient = buildBillingClient().also { billingClient -> billingClient?.startConnection(getBillingStateListener()) }
        }
    }

    fun setPurchaseJourney(journey: PurchaseJourney) {
        this.purchaseJourney.value = journey
    }


    /**
     * The value from launchBillingFlow only shows whether a client existed; the purchase outcome
     * arrives later through the purchases-updated listener.
     */
    fun purchase(activity: Activity, product: PremiumProductEntity) {
        val responseCode = billingClient?.let { billingClient ->
            selectedPremiumProduct.value = product
            val appStoreProduct = product.appStoreProduct
            val appOfferString = when (product.productType) {
                // Subscriptions take the offer token of the first offer, or an empty string when
                // there are no offer details; one-time products pass an empty token.
                FuzzyProductType.APP_STORE_MONTHLY_SUBSCRIPTION, FuzzyProductType.APP_STORE_ANNUAL_SUBSCRIPTION ->
                    appStoreProduct.subscriptionOfferDetails?.first()?.offerToken ?: ""
                FuzzyProductType.APP_STORE_ONE_TIME -> ""
            }
            val productDetailParams =
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(appStoreProduct)
                        .setOfferToken(appOfferString)
                        .build()
                )


            val billingFlowParams: BillingFlowParams =
                BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailParams)
                    .build()

            billingClient!!.launchBillingFlow(activity, billingFlowParams)
        }
        // With no client, a new one is built and connected, then the same parameters are rebuilt
        // and the flow is launched on that new client.
        if (responseCode == null) {
            startConnection()

        selectedPremiumProduct.value = product
        val appStoreProduct = product.appStoreProduct
        val appOfferString = when (product.productType) {
            FuzzyProductType.APP_STORE_MONTHLY_SUBSCRIPTION, FuzzyProductType.APP_STORE_ANNUAL_SUBSCRIPTION ->
                appStoreProduct.subscriptionOfferDetails?.first()?.offerToken ?: ""
            FuzzyProductType.APP_STORE_ONE_TIME -> ""
        }
        val productDetailParams =
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(appStoreProduct)
                    .setOfferToken(appOfferString)
                    .build()
            )


        val billingFlowParams: BillingFlowParams =
            BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailParams)
                .build()
        billingClient!!.launchBillingFlow(activity, billingFlowParams)
        }
    }

    /**
     * Runs only when selectedPremiumProduct is set, so results that arrive without a product
     * chosen through purchase are dropped. The processing use case returns the purchase together
     * with its type, and that type picks the next step.
     */
    private fun processPurchases(itemList: List<Purchase>?) {
        selectedPremiumProduct.value?.let { premiumProduct ->
            compositeDisposable.add(processPurchaseUseCase
                .execute(itemList, premiumProduct.productType)
                .flatMap { (purchase, type) ->
                    when (type) {
                        // Subscriptions go through verification; every other type is consumed,
                        // which in Play Billing lets the same item be bought again.
                        FuzzyProductType.APP_STORE_ANNUAL_SUBSCRIPTION,
                        FuzzyProductType.APP_STORE_MONTHLY_SUBSCRIPTION -> verifyPurchaseUseCase.execute(billingClient, purchase)
                        else -> consumeOneTimePurchaseUseCase.execute(billingClient, purchase)
                    }
                }.flatMap { purchase ->
                    purchaseToken.postValue(Outcome.success(purchase.purchaseToken))
                    // The token and journey are posted before the server-side store, so observers
                    // see success even if storing later fails.
                    purchaseCompletedJourney.postValue(Outcome.success(purchaseJourney.value!!))

                // Missing product details turn into an error that reaches the failure handler
                // below.
                if (selectedPremiumProduct?.value?.appStoreProduct == null) Single.create<ExternalSubscriptionResponse> {
                    it.onError(Throwable("Product details is empty"))
                } else {
                    with(storePremiumProductPurchaseUseCase) {
                        // The server request is built from the purchase token, the store product
                        // details and the product type's key.
                        execute(
                            buildExternalSubscriptionsUseCase.execute(
                                purchase.purchaseToken,
                                selectedPremiumProduct?.value?.appStoreProduct!!,
                                selectedPremiumProduct?.value!!.productType.key
                            )
                        )
                    }
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ externalSubscriptionResponse ->
                    // fire segment events
                    selectedPremiumProduct.value?.run {
                        // Analytics events fire only after a successful store, using the email and
                        // phone number from the default shared preferences.
                        context.fireOrderCompletedEvent(this)
                        context.fireTelehealthPurchaseEvent(
                            this,
                            SharedPrefManager.getDefault().email,
                            SharedPrefManager.getDefault().phoneNumber
                        )
                    }
                }, {
                    // Errors from any earlier step, including processing, verifying or consuming,
                    // end up here; the fallback text is used when the error has no message.
                    createExternalSubscriptionResponse.value = Outcome.error(it?.localizedMessage ?: "error storing purchase server side", null)
                }))
        }
    }

    /**
     * Clearing the field lets the next startConnection build a fresh client.
     */
    fun endConnection() {
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * Ends the billing connection and cancels pending chains so no callbacks reach this ViewModel
     * once it has been cleared.
     */
    override fun onCleared() {
        super.onCleared()
        endConnection()
        compositeDisposable.clear()
    }

    companion object {
        /**
         * The listener set here receives every purchase update; enablePendingPurchases lets
         * purchases still awaiting payment be reported.
         */
        fun getBillingClient(context: Context, purchasesUpdatedListener: PurchasesUpdatedListener) =
            BillingClient.newBuilder(context).setListener(purchasesUpdatedListener)
                .enablePendingPurchases().build()

    }
}
