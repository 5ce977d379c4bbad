/*
 * Holds the single Retrofit instance used for API calls and decides when to rebuild it. getClient
 * builds an OkHttp client with auth, logging, header and unauthorized-response interceptors and
 * 30-second timeouts, then wraps it in Retrofit with RxJava2 and Gson. Until AuthManager reports
 * auth data, each call rebuilds the client. Once it does, the instance is cached, and resetAuth or
 * forceReinit triggers the next rebuild.
 */
package io.miralix.retrofit

import io.miralix.BuildConfig
import io.miralix.manager.AuthManager
import io.miralix.manager.DebugManager
import io.miralix.service.ApiService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {

    private var retrofit: Retrofit? = null
    private var hasAuthDataSet = false

    /**
     * Read from the system property, with a default; once a debug override is applied, this field
     * keeps it for later rebuilds.
     */
    private var baseURL = System.getProperty("miralix.api.baseUrl", "https://api.service.example/")

    /**
     * Sent in the X-Version header and as the version in analytics requests.
     */
    const val VERSION = "798"

    const val TOKEN = "YOUR_API_TOKEN"

    @JvmOverloads
    fun getClient(forceReinit: Boolean = false): Retrofit {
        if (retrofit == null || !hasAuthDataSet || forceReinit) {

            val httpClient = OkHttpClient.Builder()

            // Interceptors run in the order they are added, so the logging interceptor sees the
            // request before the token, platform and version headers are attached.
            httpClient.addInterceptor(AuthManager.getAuthInterceptor())

            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // A release build logs nothing: the request line holds query strings with personal data
            httpLoggingInterceptor.level = if (BuildConfig.BUILD_TYPE == "release") HttpLoggingInterceptor.Level.NONE else HttpLoggingInterceptor.Level.HEADERS
            // The auth interceptor runs first, so keep its bearer token out of the logs
            httpLoggingInterceptor.redactHeader("Authorization")

            httpClient.addInterceptor(httpLoggingInterceptor)
            httpClient.addInterceptor(CustomHeaderInterceptor("token", TOKEN))
            httpClient.addInterceptor(CustomHeaderInterceptor("X-Platform", "android"))
            httpClient.addInterceptor(CustomHeaderInterceptor("X-Version", "$VERSION"))
            httpClient.addInterceptor(UnauthorizedInterceptor())

            httpClient.connectTimeout(30, TimeUnit.SECONDS)
            httpClient.writeTimeout(30, TimeUnit.SECONDS)
            httpClient.readTimeout(30, TimeUnit.SECONDS)

            if (DebugManager.overwriteApiEndPoint != null) {
                baseURL = DebugManager.overwriteApiEndPoint!!
            }

            retrofit = Retrofit.Builder()
                    .baseUrl(baseURL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build()

            // ApiService.updateApiClient is called only after a build that finds auth data.
            if (AuthManager.hasAuthData()) {
                hasAuthDataSet = true
                ApiService.updateApiClient()
            }
        }
        return retrofit!!
    }

    fun resetAuth() {
        hasAuthDataSet = false
    }

}
