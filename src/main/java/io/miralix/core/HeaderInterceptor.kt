/*
 * Adds the same fixed app, platform, version and device headers as AuthHeaderInterceptor but no
 * Authorization header. CoreModule uses it for the client built while no token or user id is
 * stored.
 */
package io.miralix.core

import io.miralix.helper.DeviceHelper
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        //Adding common headers to every request
        val requestBuilder = originalRequest.newBuilder()
            .addHeader("Accept", "application/json")
            .addHeader("token", "YOUR_APP_TOKEN")
            .addHeader("x-platform", "android")
            .addHeader("x-version", "798")
            .addHeader("x-fuzzy-version", "47")
            .addHeader("x-device-model", DeviceHelper.getDeviceName())
            .addHeader("x-device-version", DeviceHelper.getDeviceVersion())
            .addHeader("x-timezone", DeviceHelper.getDeviceTimeZone())
            .build()

        // Hands the rebuilt request to the rest of the chain and returns its response unchanged.
        return chain.proceed(requestBuilder)
    }

}
