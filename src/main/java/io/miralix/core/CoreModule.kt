/*
 * Sets up the Koin definitions for JSON converters, the OkHttp client, Retrofit and ApiServices.
 * The client and Retrofit factories each read the stored token and user id again on every lookup.
 * When both are empty they build a Moshi-based setup with basic logging and HeaderInterceptor.
 * Otherwise they build a Gson-based setup with header logging, AuthHeaderInterceptor and 30-second
 * timeouts.
 */
package io.miralix.core

import android.util.Log
import com.google.gson.GsonBuilder
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.miralix.BuildConfig
import io.miralix.manager.SharedPrefManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * A getter, so the system property is read on each access and the default is used when the
 * property is unset.
 */
private val baseURL: String get() = System.getProperty("miralix.api.baseUrl", "https://api.service.example/")

val coreModule = module {
    factory { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }
    // Lenient parsing accepts JSON that strict Moshi parsing would reject.
    factory<Converter.Factory> { MoshiConverterFactory.create(get()).asLenient() }
    factory {
        val token = SharedPrefManager.default.apiToken
        val userId = SharedPrefManager.default.userID
        // Only both being empty picks this branch; with token "" and user id "42" the
        // authenticated branch runs and sends "Bearer , user_id=42".
        if (token.isEmpty() && userId.isEmpty()){
            // No timeouts are set here, so OkHttp's 10-second defaults apply.
            OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().apply { level = if (BuildConfig.BUILD_TYPE == "release") HttpLoggingInterceptor.Level.NONE else HttpLoggingInterceptor.Level.BASIC })
                .addInterceptor(HeaderInterceptor())
                .build()
        } else {
            OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().apply {
                    // HEADERS logs request and response headers in non-release builds, which is
                    // why Authorization is redacted in this branch.
                    level = if (BuildConfig.BUILD_TYPE == "release") HttpLoggingInterceptor.Level.NONE else HttpLoggingInterceptor.Level.HEADERS
                    // Keep the bearer token out of the logs
                    redactHeader("Authorization")
                })
                .addInterceptor(AuthHeaderInterceptor(token, userId))
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        }


    }
    factory {
        val token = SharedPrefManager.default.apiToken
        val userId = SharedPrefManager.default.userID

        val gson = GsonBuilder().setLenient().create()
        Log.i("BASE URL",baseURL)
        // Re-checks the same condition, and get() for the client re-reads the preferences on its
        // own.
        if (token.isEmpty() && userId.isEmpty()){
            Retrofit.Builder().baseUrl(baseURL)
                .addConverterFactory(get<Converter.Factory>())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(get())
                .build()
        } else {
            // The authenticated setup parses with lenient Gson instead of the Moshi converter
            // factory.
            Retrofit.Builder().baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(get())
                .build()
        }
    }
    // Resolved once, so later preference changes do not alter this service's client.
    single<ApiServices> {
        val retrofit: Retrofit = get()
        retrofit.create(ApiServices::class.java)
    }

}
