/*
 * Declares Retrofit calls for member updates and order history; all values travel as query
 * parameters on GET requests.
 */
package io.miralix.retrofit

import io.reactivex.Single
import io.miralix.models.LoginResponse
import io.miralix.models.response.OrderHistoryResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiInterface {

    /**
     * Both member calls share this path and are told apart by the flow value; the relative path
     * resolves under the base URL's path.
     */
    @GET("member/query/route")
    fun updateAddress(@Query("version") version: String,
                      @Query("flow") flow: String,
                      @Query("data[google_address]") googleAddress: String,
                      @Query("data[street]") street: String,
                      @Query("data[street2]") street2: String,
                      @Query("data[city]") city: String,
                      @Query("data[state]") state: String,
                      @Query("data[zip]") zip: String,
                      @Query("data[lat]") lat: String,
                      @Query("data[lng]") lng: String): Single<Response<LoginResponse>>

    @GET("member/query/route")
    fun editMemberInfo(@Query("version") version: String,
                       @Query("flow") flow: String,
                       @Query("data[first_name]") firstName: String,
                       @Query("data[last_name]") lastName: String,
                       @Query("data[email]") email: String): Single<Response<LoginResponse>>

    /**
     * The leading slash resolves this path against the host root instead.
     */
    @GET("/order_history")
    fun orderHistory(): Single<Response<OrderHistoryResponse>>

}
