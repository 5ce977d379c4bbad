/*
 * Runs API requests as a started Android service and reports their outcomes as EventBus events. A
 * caller builds an intent with the companion's intent(). Its extra key names the request and its
 * value carries the parcelable parameters. onStartCommand reads that key and handleRequest
 * dispatches to one of four handlers. Each handler runs a Retrofit call on the io scheduler,
 * observes the result on the main thread, and posts a success or failure event on the default
 * EventBus. Subscriptions and the Retrofit interface live in the companion, so all instances share
 * them; onDestroy clears the subscriptions.
 */
package io.miralix.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.IBinder
import android.os.Parcelable

import com.segment.analytics.Analytics
import com.segment.analytics.Properties

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.event.EditMemberInfoFailureEvent
import io.miralix.event.EditMemberInfoSuccessEvent
import io.miralix.event.FailureEvent
import io.miralix.event.OrderHistoryFailureEvent
import io.miralix.event.OrderHistorySuccessEvent
import io.miralix.event.UpdateAddressFailureEvent
import io.miralix.event.UpdateAddressSuccessEvent
import io.miralix.helper.LogHelper
import io.miralix.models.Error
import io.miralix.models.LoginResponse
import io.miralix.models.requests.EditMemberInfoRequest
import io.miralix.models.requests.EmptyRequest
import io.miralix.models.requests.GetOrderHistoryRequest
import io.miralix.models.requests.UpdateAddressRequest
import io.miralix.retrofit.ApiClient
import io.miralix.retrofit.ApiInterface
import io.miralix.retrofit.BaseInterface

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

class ApiService : Service() {
    /**
     * Returning null means the service can only be started, never bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // This must run before any handler reads the lateinit apiService, and each new instance
        // replaces whatever client updateApiClient set earlier.
        apiService = ApiClient.getClient().create(ApiInterface::class.java)
        LogHelper.w(" Api Service get instance", applicationContext.toString())
        LogHelper.w(TAG, "Service Created")
    }

    /**
     * Registers a channel at IMPORTANCE_NONE with private lock-screen visibility, then returns the
     * same id it was given.
     */
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        val chan = NotificationChannel(
            channelId,
            channelName, NotificationManager.IMPORTANCE_NONE
        )
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = (getSystemService(NOTIFICATION_SERVICE) as NotificationManager?)!!
        service.createNotificationChannel(chan)
        return channelId
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // The forced extras access throws if the intent carries no extras at all; an empty bundle
        // skips handling.
        if (intent.extras!!.keySet() != null && !intent.extras!!.keySet()
                .isEmpty()
        ) {
            // The extra's key names the request; only the first one is handled
            for (requestName in intent.extras!!.keySet()) {
                // intent() stores the parameters under the request name, so the same key reads
                // them back.
                val requestParameters = intent.getParcelableExtra<Parcelable>(requestName)
                handleRequest(requestName, requestParameters)
                break
            }
        }
        // With START_NOT_STICKY, the system does not recreate the service if its process is
        // killed, so a request in flight at that moment is not redelivered.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes every pending subscription, so unfinished requests never post an
        // event. clear() rather than dispose() keeps the shared container usable for the next
        // instance.
        clearDisposables()
        LogHelper.w(TAG, "Service Destroyed")
    }

    private fun handleRequest(requestName: String, request: Parcelable?) {
        // Names without a branch, including USER_CREATE_REQUEST, are ignored. Each cast expects
        // the caller to pair the name with its matching parameter type; a mismatch throws
        // ClassCastException.
        when (requestName) {
            GET_ORDER_HISTORY -> orderHistory(request as GetOrderHistoryRequest)
            EDIT_MEMBER_INFO_REQUEST -> handleEditMemberInfoRequest(request as EditMemberInfoRequest)
            UPDATE_SHIPPING_ADDRESS_REQUEST -> handleUpdateShippingAddressRequest(request as UpdateAddressRequest)
            UPDATE_HOME_ADDRESS_REQUEST -> handleUpdateHomeAddressRequest(request as UpdateAddressRequest)
        }
    }

    private fun errorFromLoginResponse(responseBody: ResponseBody?): Error {
        // The code is always 0. The text is the body's content; a null body gives "null".
        return Error(0, "Unknown error: ${responseBody?.string()}")
    }


    /**
     * The home and shipping handlers send the same call with the same ten fields. They differ only
     * in the "home" or "shipping" tag on the success event, which subscribers use to tell them
     * apart.
     */
    private fun handleUpdateHomeAddressRequest(request: UpdateAddressRequest) {
        // Errors with no HTTP response, such as a lost connection, reach the second lambda and
        // post a generic FailureEvent instead of an address failure.
        disposables.add(apiService.updateAddress(request.version ,request.flow,request.googleAddress,request.street,request.street2,request.city,request.state,request.zip,request.lat,request.lng)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful){
                    if (response.body() == null) {
                        // A 2xx reply with no body gets a made-up plain-text body, so subscribers
                        // see code 0 and the message "Unknown error: error".
                        EventBus.getDefault().post(UpdateAddressFailureEvent(errorFromLoginResponse(ResponseBody.create("text/plain".toMediaTypeOrNull(), "error"))))
                    } else {
                        // The user info is updated before the success event is posted, so that
                        // step has finished when subscribers react.
                        updateUserInfo(response)
                        EventBus.getDefault().post( UpdateAddressSuccessEvent(response.body()?.data , "home"))
                    }
                }else{
                    // For a non-2xx reply, the server's error body text becomes the message, with
                    // code 0.
                    EventBus.getDefault().post(UpdateAddressFailureEvent(errorFromLoginResponse(response.errorBody())))
                }
            }, { error -> EventBus.getDefault().post(FailureEvent(error)) })
        )
    }

    /**
     * Same flow as the home handler; only the event tag differs.
     */
    private fun handleUpdateShippingAddressRequest(request: UpdateAddressRequest) {
        disposables.add(apiService.updateAddress(request.version ,request.flow,request.googleAddress,request.street,request.street2,request.city,request.state,request.zip,request.lat,request.lng)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful){
                    if (response.body() == null) {
                        EventBus.getDefault().post(UpdateAddressFailureEvent(errorFromLoginResponse(ResponseBody.create("text/plain".toMediaTypeOrNull(), "error"))))
                    } else {
                        updateUserInfo(response)
                        EventBus.getDefault().post( UpdateAddressSuccessEvent(response.body()?.data , "shipping"))
                    }
                }else{
                    EventBus.getDefault().post(UpdateAddressFailureEvent(errorFromLoginResponse(response.errorBody())))
                }
            }, { error -> EventBus.getDefault().post(FailureEvent(error)) })
        )
    }


    /**
     * Success needs both a 2xx status and a non-null body; transport errors post a generic
     * FailureEvent.
     */
    private fun handleEditMemberInfoRequest(request: EditMemberInfoRequest) {
        disposables.add(apiService.editMemberInfo(request.version , request.flow , request.firstName,  request.lastName, request.email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful){
                    // Tracking fires on any 2xx reply, before the body check, so "Account Updated"
                    // is recorded even when the failure event follows. The values come from the
                    // request, not the response.
                    Analytics.with(applicationContext).track("Account Updated",
                        Properties()
                            .putValue("email", request.email)
                            .putValue("first_name", request.firstName)
                            .putValue("last_name", request.lastName)
                    )
                    if (response.body() == null) {
                        EventBus.getDefault().post(EditMemberInfoFailureEvent(errorFromLoginResponse(ResponseBody.create("text/plain".toMediaTypeOrNull(), "error"))))
                    } else {
                        updateUserInfo(response)
                        EventBus.getDefault().post(EditMemberInfoSuccessEvent(response.body()?.data))
                    }
                }else{
                    EventBus.getDefault().post(EditMemberInfoFailureEvent(errorFromLoginResponse(response.errorBody())))
                }
            }, { error -> EventBus.getDefault().post(FailureEvent(error)) })
        )
    }

    /**
     * Passes the whole response on, so the shared helper sees the status and body as the handler
     * received them.
     */
    private fun updateUserInfo(response: Response<LoginResponse>) {
        BaseInterface.updateUserInfo(response)
    }


    /**
     * This call takes no arguments. Unlike the other handlers, its failure events carry raw
     * strings instead of an Error.
     */
    private fun orderHistory(request: GetOrderHistoryRequest) {
        disposables.add(apiService.orderHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loginResponse ->
                if (loginResponse.isSuccessful){
                    val body = loginResponse.body()
                    if (body == null) {
                        // A 2xx reply with no body posts an empty message.
                        EventBus.getDefault().post(OrderHistoryFailureEvent(""))
                    } else {
                        EventBus.getDefault().post( OrderHistorySuccessEvent(body))
                    }
                }else{
                    loginResponse.errorBody()?.let {
                        // string() reads the whole error body, so the body can be read only once
                        // here.
                        EventBus.getDefault().post(OrderHistoryFailureEvent(it.string()))
                    } ?: run {
                        EventBus.getDefault().post(OrderHistoryFailureEvent(""))
                    }
                }
            }, { error -> EventBus.getDefault().post(FailureEvent(error)) })
        )
    }


    companion object {
        /**
         * Being shared across instances, the container keeps subscriptions from earlier service
         * starts until clearDisposables runs.
         */
        private val disposables = CompositeDisposable()
        /**
         * Reading this before onCreate or updateApiClient has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var apiService: ApiInterface
        private const val TAG = "ApiService"
        const val USER_CREATE_REQUEST = "UserCreateRequest"
        const val GET_ORDER_HISTORY = "GetOrderHistoryRequest"
        const val EDIT_MEMBER_INFO_REQUEST = "EditMemberInfoRequest"
        const val UPDATE_SHIPPING_ADDRESS_REQUEST = "UpdateShippingAddressRequest"
        const val UPDATE_HOME_ADDRESS_REQUEST = "UpdateHomeAddressRequest"
        /**
         * The default EmptyRequest lets callers whose request needs no parameters still supply the
         * single extra that onStartCommand expects.
         */
        fun intent(context: Context?, requestName: String, requestParameters: Parcelable = EmptyRequest()): Intent {
            val userIntent = Intent(context, ApiService::class.java)
            userIntent.putExtra(requestName, requestParameters)
            return userIntent
        }

        fun clearDisposables() {
            disposables.clear()
        }

        /**
         * Only calls made afterwards use the rebuilt client; subscriptions already running keep
         * the instance they started with.
         */
        fun updateApiClient() {
            apiService = ApiClient.getClient().create(ApiInterface::class.java)
        }
    }
}
