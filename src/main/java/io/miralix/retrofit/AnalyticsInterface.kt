/*
 * Sends fire-and-forget analytics events to the track endpoint. The interface declares two
 * Retrofit GET calls whose data travels as bracketed query parameters. The companion builds a
 * service from ApiClient's Retrofit, subscribes each call on the io scheduler, and only logs the
 * outcome on the main thread. All subscriptions share one CompositeDisposable, which
 * clearDisposables empties.
 */
package io.miralix.retrofit

import android.os.Build
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.helper.LogHelper
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface AnalyticsInterface {

  /**
   * The leading slash makes Retrofit resolve this path against the host root, ignoring any path in
   * the base URL.
   */
  @GET("/event/app/track")
  fun trackViewEventRequest(
      @Query("data[view]") view: String,
      @Query("data[device_type]") deviceType: String,
      @Query("data[device_version]") deviceVersion: String,
      @Query("data[version]") version: String): Single<Response<BaseInterface.OkResponse>>

  @GET("/event/app/track")
  fun trackFunnelEventRequest(
      @Query("data[view]") view: String,
      @Query("data[funnel_name]") funnelName: String,
      @Query("data[funnel_step_index]") funnelStepIndex: String,
      @Query("data[funnel_step_name]") funnelStepName: String,
      @Query("data[device_type]") deviceType: String,
      @Query("data[device_version]") deviceVersion: String,
      @Query("data[version]") version: String): Single<Response<BaseInterface.OkResponse>>

  companion object {

    private val disposables = CompositeDisposable()

    // Each call goes through ApiClient.getClient, which may rebuild the Retrofit instance before
    // the proxy is created.
    fun create(): AnalyticsInterface {
      return ApiClient.getClient().create(AnalyticsInterface::class.java)
    }

    // clear disposes every pending request, so its result is never logged, but the container stays
    // usable for later events.
    fun clearDisposables(){
      disposables.clear()
    }

    fun trackViewEvent(view: String) {
      create()
          .let {
            val osVersion = Build.VERSION.RELEASE

            disposables.add(
                it.trackViewEventRequest(view, "android", osVersion,
                    ApiClient.VERSION)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result -> LogHelper.w("Analytics", "$result result found") },
                        { error -> LogHelper.w("Analytics", "$error ERROR found") }
                    )
            )
          }
    }

    fun trackFunnelEvent(view: String, funnelName: String, funnelStepIndex: Int, funnelStepName: String) {
      create()
          .let {
            val osVersion = Build.VERSION.RELEASE

            disposables.add(
                it.trackFunnelEventRequest(view, funnelName, "$funnelStepIndex", funnelStepName, "android", osVersion,
                    ApiClient.VERSION)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result -> LogHelper.w("Analytics", "$result result found") },
                        { error -> LogHelper.w("Analytics", "$error ERROR found") }
                    )
            )
          }
    }

  }
}
