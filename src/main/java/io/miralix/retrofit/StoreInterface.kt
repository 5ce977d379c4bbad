/*
 * Declares three Retrofit GET endpoints for the marketplace, each returning an RxJava Single, plus
 * companion helpers that call them and report the outcome on the default EventBus. Each helper
 * builds a new service through ApiClient, subscribes on the io scheduler, switches to the Android
 * main thread and adds the subscription to one shared CompositeDisposable. A 2xx reply with a body
 * posts a success event, and a 2xx reply without one posts a bare Error. A non-2xx reply posts a
 * failure event built from the error body, and a thrown error goes to BaseInterface.processError.
 * clearDisposables drops pending subscriptions so their callbacks no longer run.
 */
package io.miralix.retrofit

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.event.CreateOrderFailureEvent
import io.miralix.event.CreateOrderSuccessEvent
import io.miralix.event.MarketplaceOrderHistoryFailureEvent
import io.miralix.event.MarketplaceOrderHistorySuccessEvent
import io.miralix.event.ProductListFailureEvent
import io.miralix.event.ProductListSuccessEvent
import io.miralix.helper.LogHelper
import io.miralix.models.response.MarketplaceOrderHistoryResponse
import io.miralix.models.response.ProductListResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface StoreInterface {

    companion object {
        /**
         * Kept in the companion, so all three helpers share it for the life of the process.
         */
        private val disposables = CompositeDisposable()

        /**
         * Each call asks ApiClient for a client and builds a new service proxy from this
         * interface's annotations.
         */
        fun create(): StoreInterface {
            return ApiClient.getClient().create(StoreInterface::class.java)
        }

        fun clearDisposables() {
            // clear() disposes the current subscriptions but, unlike dispose(), leaves the
            // container open, so later requests can still be added.
            disposables.clear()
        }

        fun requestProductList() {
            val si = StoreInterface.create()
            disposables.add(
                si.productListRequest(ApiClient.VERSION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: Response<ProductListResponse> ->
                        if (response.isSuccessful) {
                            // A 2xx reply can still have a null body, as with 204; the Error then
                            // reads "Unknown error: error" and is posted as a plain Error rather
                            // than a ProductListFailureEvent.
                            if (response.body() == null) {
                                EventBus.getDefault().post(BaseInterface.errorFromResponse(ResponseBody.create("text/plain".toMediaTypeOrNull(), "error")))
                            } else {
                                LogHelper.w("ProductList", "response " + response.body())
                                // A null products array is replaced by an empty one, so success
                                // subscribers never receive null.
                                EventBus.getDefault().post(ProductListSuccessEvent(response.body()!!.products ?: emptyArray()))
                            }
                        } else {
                            // A non-2xx status puts the server's error text into the failure
                            // event; for example a body of {"e":1} gives "Unknown error: {"e":1}".
                            EventBus.getDefault().post(ProductListFailureEvent(BaseInterface.errorFromResponse(response.errorBody())))
                        }
                    },
                    { e: Throwable ->
                        BaseInterface.processError(e)
                    }
                )
            )
        }

        /**
         * Sends productId as the product_id query parameter; the outcome arrives only as an event,
         * not as a return value.
         */
        fun createOrder(productId: String) {
            val si = StoreInterface.create()
            disposables.add(
                si.createOrderRequest(ApiClient.VERSION, productId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response: Response<BaseInterface.OkResponse> ->
                            if (response.isSuccessful) {
                                if (response.body() == null) {
                                    EventBus.getDefault().post(BaseInterface.errorFromResponse(ResponseBody.create("text/plain".toMediaTypeOrNull(), "error")))
                                } else {
                                    LogHelper.w("CreateOrder", "response " + response.body())
                                    // ok is passed as it is and may be null when the body lacks
                                    // it.
                                    EventBus.getDefault().post(CreateOrderSuccessEvent(response.body()!!.ok))
                                }
                            } else {
                                EventBus.getDefault().post(CreateOrderFailureEvent(BaseInterface.errorFromResponse(response.errorBody())))
                            }
                        },
                        { e: Throwable ->
                            BaseInterface.processError(e)
                        }
                    )
            )
        }

        fun requestOrderHistory() {
            val si = StoreInterface.create()
            disposables.add(
                si.orderHistoryRequest(ApiClient.VERSION)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response: Response<MarketplaceOrderHistoryResponse> ->
                            if (response.isSuccessful) {
                                if (response.body() == null) {
                                    EventBus.getDefault().post(BaseInterface.errorFromResponse(ResponseBody.create("text/plain".toMediaTypeOrNull(), "error")))
                                } else {
                                    LogHelper.w("ProductList", "response " + response.body())
                                    // Missing orders become an empty array, as with products.
                                    EventBus.getDefault().post(MarketplaceOrderHistorySuccessEvent(response.body()!!.orders ?: emptyArray()))
                                }
                            } else {
                                EventBus.getDefault().post(MarketplaceOrderHistoryFailureEvent(BaseInterface.errorFromResponse(response.errorBody())))
                            }
                        },
                        { e: Throwable ->
                            BaseInterface.processError(e)
                        }
                    )
            )
        }
    }

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path part
     * of the base URL.
     */
    @GET("/marketplace/products/list")
    fun productListRequest(
        @Query("version") version: String
    ): Single<Response<ProductListResponse>>

    /**
     * Creating an order uses GET, with both values in the query; product 42 adds product_id=42
     * after the version parameter.
     */
    @GET("/marketplace/orders/create")
    fun createOrderRequest(
        @Query("version") version: String,
        @Query("product_id") productId: String
    ): Single<Response<BaseInterface.OkResponse>>


    /**
     * Returns the raw Response, so the helper checks the status itself before reading the body.
     */
    @GET("/marketplace/orders/history")
    fun orderHistoryRequest(
        @Query("version") version: String
    ): Single<Response<MarketplaceOrderHistoryResponse>>
}
