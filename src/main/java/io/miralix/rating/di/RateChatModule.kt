/*
 * Koin module for the rating feature: the repository and use case are singletons, and each view
 * model owner gets a new view model.
 */
package io.miralix.rating.di

import io.miralix.rating.data.RateChatRepository
import io.miralix.rating.domain.RateChatRepositoryInterface
import io.miralix.rating.domain.RateChatUseCase
import io.miralix.rating.ui.RateChatViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val rateChatModule: Module = module {
    // The binding uses the interface type because RateChatUseCase asks for
    // RateChatRepositoryInterface, which get() on the next line resolves.
    single<RateChatRepositoryInterface> { RateChatRepository(get()) }
    single { RateChatUseCase(get()) }
    viewModel { RateChatViewModel(get(), get()) }
}
