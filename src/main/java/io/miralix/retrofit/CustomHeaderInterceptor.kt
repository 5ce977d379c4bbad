package io.miralix.retrofit

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds one header with a fixed value to every request. The value is taken at construction.
 */
class CustomHeaderInterceptor(
    private val name: String,
    private val value: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .addHeader(name, value)
            .build()
        return chain.proceed(request)
    }
}
