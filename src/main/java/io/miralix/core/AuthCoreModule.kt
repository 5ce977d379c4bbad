/*
 * Registers AuthenticatedApiServices as a Koin singleton built from the Retrofit instance that
 * coreModule provides.
 */
package io.miralix.core

import org.koin.dsl.module
import retrofit2.Retrofit

val authCoreModule = module {
    single<AuthenticatedApiServices> { get<Retrofit>().create(AuthenticatedApiServices::class.java) }
}
