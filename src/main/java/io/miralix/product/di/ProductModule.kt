package io.miralix.product.di

import android.content.Context
import io.miralix.common.GraphClientService
import io.miralix.core.AuthenticatedApiServices
import io.miralix.product.data.ProductRepository
import io.miralix.product.domain.ProductRepositoryInterface
import io.miralix.product.ui.ProductViewModel
import io.miralix.product.usecase.FetchProductVariantsUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val productModule =
    module {

        // Provide the implementation, resolving AuthenticatedApiServices from the core
        single<ProductRepositoryInterface> { ProductRepository(get<AuthenticatedApiServices>()) }

        // Provide the UseCase, resolving ProductRepositoryInterface from the module above
        single<FetchProductVariantsUseCase> { FetchProductVariantsUseCase(get()) }

        // Provide the named GraphClientService used by the product screen
        single<GraphClientService>(named("productGraphClientService")) {
            // Needs a Context already registered with Koin; without it, resolving this singleton
            // fails at runtime.
            GraphClientService(get<Context>())
        }

        // Provide the ViewModel, resolving the UseCase and the named GraphClientService
        viewModel<ProductViewModel> {
            // The qualifier string must match the one on the GraphClientService definition
            // exactly; an unqualified get() would look up a different, unnamed binding.
            ProductViewModel(
                get(),
                get(named("productGraphClientService")),
            )

        }
    }
