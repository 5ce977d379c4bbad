/*
 * Registers one shared GraphClientService in Koin, built from the injected Android Context.
 */
package io.miralix.chat.di

import android.content.Context
import io.miralix.chat.domain.GraphClientService
import org.koin.dsl.module

val productVariantModule = module {
    single {
        GraphClientService(get<Context>())
    }
}
