/*
 * Koin wiring for order history: authenticated API services build the repository, which in turn
 * builds the fetch use case.
 */
package io.miralix.order

import io.miralix.core.AuthenticatedApiServices
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val orderModule = module {
    // Repository
    single<OrderHistoryRepositoryInterface> {
        OrderHistoryRepository(get<AuthenticatedApiServices>())
    }

    // UseCases (parameter: Repository)
    single {
        FetchOrderHistoryUseCase(get<OrderHistoryRepositoryInterface>())
    }

    // ViewModel (parameter: UseCase)
    viewModel {
        // Scoped to each view-model owner, yet every instance receives the same singleton use
        // case.
        OrderHistoryViewModel(
            fetchOrderHistoryUseCase = get<FetchOrderHistoryUseCase>()
        )
    }

}
