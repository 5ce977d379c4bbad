/*
 * Koin module that provides both address use cases as shared singletons and builds the user view
 * model from three resolved dependencies.
 */
package io.miralix.user.di

import io.miralix.user.CreateAddressUseCase
import io.miralix.user.UpdateAddressUseCase
import io.miralix.user.UserViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val userModule = module{
    single { CreateAddressUseCase(get()) }
    single { UpdateAddressUseCase(get()) }

    viewModel { UserViewModel(get(),get(),get()) }
}
