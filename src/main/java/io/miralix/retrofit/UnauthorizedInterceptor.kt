package io.miralix.retrofit

import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

/**
 * Passes every response through unchanged; a 401 is also posted as UnAuthorizedResponse on the
 * default EventBus.
 */
class UnauthorizedInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 401) {
            EventBus.getDefault().post(UnAuthorizedResponse)
        }
        return response
    }
}
