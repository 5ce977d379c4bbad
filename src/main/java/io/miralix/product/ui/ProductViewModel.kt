/*
 * Loads the variants of a product and creates a Storefront checkout for one chosen variant,
 * exposing each result as an Outcome. The variant fetch runs the use case on an IO thread and
 * delivers on the main thread into productVariants. The fetch reads productVariantHandle, so the
 * handle must be set before getProductVariants is called. A checkout request goes through the
 * shared GraphClient, and its callback posts the checkout URL or an error message to
 * checkoutCustomTab with postValue, which may be called from any thread.
 */
package io.miralix.product.ui

import android.net.Uri
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.chat.domain.DomainProductVariant
import io.miralix.common.GraphClientService
import io.miralix.common.SingleLiveEvent
import io.miralix.core.Outcome
import io.miralix.product.domain.DomainContentParams
import io.miralix.product.usecase.FetchProductVariantsUseCase

const val SHOPIFY_PRODUCT_PREFIX = "gid://shopify/ProductVariant/"
const val SHOPIFY_BASE_URL_PRODUCT_SUFFIX = "/products"

class ProductViewModel(
    private val fetchProductVariantsUseCase: FetchProductVariantsUseCase,
    private val graphClientService: GraphClientService
) : ViewModel() {

    /**
     * Holds the variant fetch subscription so that onCleared can dispose of it.
     */
    private val compositeDisposable = CompositeDisposable()

    val productVariants = MutableLiveData<Outcome<List<DomainProductVariant>>>()
    val productVariantHandle = MutableLiveData<String>()
    val productTitle = MutableLiveData<String>()
    /**
     * Single-shot event that carries the checkout URL on success or an error message on failure.
     */
    var checkoutCustomTab: SingleLiveEvent<Outcome<String>> = SingleLiveEvent()

    /**
     * If no handle has been set, the value is null and toString() passes the text "null" to the
     * use case. The subscription's error message falls back to a fixed text when the throwable has
     * no localized message.
     */
    fun getProductVariants() {
        compositeDisposable.add(
            fetchProductVariantsUseCase.execute(productVariantHandle.value.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { variantItems ->
                        productVariants.value = Outcome.success(variantItems)
                    },
                    { error ->
                        productVariants.value = Outcome.error(
                            error.localizedMessage ?: "Error fetching product variants",
                            null
                        )
                    }
                )
        )
    }

    fun createCheckout(productVariantId: String, domainContentParams: DomainContentParams?) {
        val modifiedProductVariantId = SHOPIFY_PRODUCT_PREFIX + productVariantId
        // Base64.DEFAULT wraps its output with line breaks, so every newline is stripped to keep
        // the encoded id on a single line.
        val encodedVariantId =
            Base64.encodeToString(modifiedProductVariantId.toByteArray(), Base64.DEFAULT)
                .replace("\n", "")
        // The checkout holds exactly one line item: quantity 1 of the encoded variant.
        val input =
            Storefront.CheckoutCreateInput().setLineItemsInput(
                Input.value(
                    listOf(
                        Storefront.CheckoutLineItemInput(
                            1,
                            ID(encodedVariantId)
                        )
                    )
                )
            )
        // Selects only the checkout's webUrl and each user error's field and message, so nothing
        // else is present on the response.
        val query = Storefront.mutation { mutationQuery ->
            mutationQuery.checkoutCreate(input) { createPayloadQuery ->
                createPayloadQuery.checkout { checkoutQuery ->
                    checkoutQuery.webUrl()
                }.userErrors { userErrorQuery ->
                    userErrorQuery.field().message()
                }
            }
        }
        val call = graphClientService.client.mutateGraph(query)

        call.enqueue { graphResponse: GraphCallResult<Storefront.Mutation> ->
            when (graphResponse) {
                is GraphCallResult.Success -> {
                    val mutation = graphResponse.response.data
                    val extractedUrl = mutation?.checkoutCreate?.checkout?.webUrl
                    // A null or empty URL counts as a rejection. The payload's user errors are
                    // then read from the raw response data, and only the first error's message is
                    // reported.
                    if (extractedUrl.isNullOrEmpty()) {
                        val errorMessages =
                            (graphResponse.response.data?.responseData?.get("checkoutCreate")
                                    as Storefront.CheckoutCreatePayload).responseData[
                                "userErrors"
                            ] as kotlin.collections.ArrayList<Storefront.UserError>

                        checkoutCustomTab.postValue(
                            Outcome.error(
                                (errorMessages.first().responseData["message"] as String),
                                ""
                            )
                        )
                    } else {
                        // The URL returned by the Storefront API is extended with tracking
                        // parameters before it is emitted.
                        val updatedCheckoutUrl =
                            addQueryParamsOnCheckoutUrl(extractedUrl, domainContentParams)
                        checkoutCustomTab.postValue(Outcome.success(updatedCheckoutUrl))
                    }
                }
                is GraphCallResult.Failure -> {
                    // A failed call reports an error whose message is empty.
                    checkoutCustomTab.postValue(Outcome.error("", ""))
                }
            }
        }
    }

    //append query params to update UTM params
    private fun addQueryParamsOnCheckoutUrl(
        checkoutUrl: String?,
        domainContentParams: DomainContentParams?
    ):
            String {

        // Each parameter is appended only when it is non-empty, and a null params object adds
        // nothing. For example, utmSource "chat" turns ".../checkouts/abc" into
        // ".../checkouts/abc?utm_source=chat". Later parameters are joined with "&" in the order
        // variant, utm_source, utm_medium, utm_campaign, utm_content.
        val uriBuilder = Uri.parse(checkoutUrl).buildUpon()

        if (!domainContentParams?.variant.isNullOrEmpty()) {
            uriBuilder.appendQueryParameter("variant", domainContentParams?.variant)
        }

        if (!domainContentParams?.utmSource.isNullOrEmpty()) {
            uriBuilder.appendQueryParameter("utm_source", domainContentParams?.utmSource)
        }

        if (!domainContentParams?.utmMedium.isNullOrEmpty()) {
            uriBuilder.appendQueryParameter("utm_medium", domainContentParams?.utmMedium)
        }

        if (!domainContentParams?.utmCampaign.isNullOrEmpty()) {
            uriBuilder.appendQueryParameter("utm_campaign", domainContentParams?.utmCampaign)
        }

        if (!domainContentParams?.utmContent.isNullOrEmpty()) {
            uriBuilder.appendQueryParameter("utm_content", domainContentParams?.utmContent)
        }

        return uriBuilder.build().toString()
    }

    /**
     * Fills the list directly as a success, without running the use case.
     */
    fun setProductVariants(variants: List<DomainProductVariant>) {
        productVariants.value = Outcome.success(variants)
    }

    fun setProductTitle(title: String) {
        productTitle.value = title
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes of the pending variant fetch so that it cannot write to the LiveData after the
        // ViewModel is cleared.
        compositeDisposable.clear()
    }
}
