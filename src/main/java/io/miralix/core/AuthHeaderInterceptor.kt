/*
 * Adds a bearer Authorization header and fixed app, platform, version and device headers to each
 * request, then passes it down the OkHttp chain. CoreModule installs it only when a stored token
 * or user id exists.
 */
package io.miralix.core

import io.miralix.helper.DeviceHelper
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor(
    val token: String,
    val userId:String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        //Adding Authorization and common headers to every request
        val requestBuilder = originalRequest.newBuilder()
            .addHeader("Authorization", "Bearer $token, user_id=$userId")
            .addHeader("Accept", "application/json")
            .addHeader("token", "YOUR_APP_TOKEN")
            .addHeader("x-platform", "android")
            .addHeader("x-version", "798")
            .addHeader("x-fuzzy-version", "47")
            .addHeader("x-device-model", DeviceHelper.getDeviceName())
            .addHeader("x-device-version", DeviceHelper.getDeviceVersion())
            .addHeader("x-timezone", DeviceHelper.getDeviceTimeZone())
            .build()

        return chain.proceed(requestBuilder)
    }

}
