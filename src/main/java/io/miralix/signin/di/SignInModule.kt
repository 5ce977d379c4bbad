/*
 * Koin module for sign-in. One UserRepository singleton, built from AuthenticatedApiServices,
 * serves both use cases, which are singletons too. Each PreLoadingViewModel request gets a view
 * model fed those two use cases.
 */
package io.miralix.signin.di

import io.miralix.activity.login.di.PreLoadingViewModel
import io.miralix.core.AuthenticatedApiServices
import io.miralix.signin.data.UserRepository
import io.miralix.signin.domain.UserRepositoryInterface
import io.miralix.signin.ui.GetUserUseCase
import io.miralix.signin.ui.RegisterUserPushTokenUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val signInModule = module {
    // Registered only under UserRepositoryInterface, so get<UserRepository>() finds no definition
    // here.
    single<UserRepositoryInterface> { UserRepository(
        apiServices = get<AuthenticatedApiServices>(),
    ) }
    single { GetUserUseCase(
        repository = get<UserRepositoryInterface>(),
    ) }
    single{ RegisterUserPushTokenUseCase(
            repository = get<UserRepositoryInterface>(),
        ) }
    viewModel{
        PreLoadingViewModel(
            get<GetUserUseCase>(),
            get<RegisterUserPushTokenUseCase>(),
        )
    }
}
