/*
 * Registers the sign-up feature's object graph with Koin. The sign-up and purchase repositories
 * are bound to their interfaces as singletons, and the use cases are singletons built on those
 * repositories. SignUpViewModel is then assembled from the use cases and the Android context. Each
 * get() resolves by the parameter's declared type when the definition is first requested, so the
 * order of definitions in this block does not matter.
 */
package io.miralix.signup

import io.miralix.purchase.data.PurchaseRepository
import io.miralix.purchase.domain.PurchaseRepositoryInterface
import io.miralix.purchase.ui.usecases.BuildExternalSubscriptionsUseCase
import io.miralix.purchase.ui.usecases.FetchPremiumProductsUseCase
import io.miralix.signup.data.SignUpRepository
import io.miralix.signup.domain.SignUpRepositoryInterface
import io.miralix.signup.ui.SignUpViewModel
import io.miralix.signup.ui.usecases.BuildPremiumProductUseCase
import io.miralix.signup.ui.usecases.CreateUserUseCase
import io.miralix.signup.ui.usecases.FetchPartnershipContentUseCase
import io.miralix.signup.ui.usecases.FetchPartnershipSubscriptionsUseCase
import io.miralix.signup.ui.usecases.FetchUserExistsUseCase
import io.miralix.signup.ui.usecases.FetchWinBackSubscriptionsUseCase
import io.miralix.signup.ui.usecases.HandleFuzzySubscriptionUseCase
import io.miralix.signup.ui.usecases.PhoneLoginUseCase
import io.miralix.signup.ui.usecases.PurchaseSubscriptionUseCase
import io.miralix.signup.ui.usecases.VerifyCellPhoneNumberUseCase

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val signUpModule = module {
    // Registering the implementation under the interface type is what lets a get() that asks for
    // SignUpRepositoryInterface resolve it. A get() asking for the concrete SignUpRepository type
    // would find no definition.
    single<SignUpRepositoryInterface> { SignUpRepository(apiServices = get()) }
    single { PurchaseSubscriptionUseCase(signUpRepository = get()) }
    single { HandleFuzzySubscriptionUseCase(signUpRepository = get()) }
    single { CreateUserUseCase(signUpRepository = get()) }
    single { PhoneLoginUseCase(signUpRepository = get()) }
    single { VerifyCellPhoneNumberUseCase(repository = get()) }
    single { FetchPartnershipSubscriptionsUseCase(signUpRepository = get()) }
    single { FetchWinBackSubscriptionsUseCase(signUpRepository = get()) }
    single { FetchPartnershipContentUseCase(signUpRepository = get()) }

    // Purchase specific usecases
    single<PurchaseRepositoryInterface> { PurchaseRepository(apiServices = get()) }
    single { FetchPremiumProductsUseCase(purchaseRepositoryInterface = get()) }
    // Built with no arguments, so it depends on nothing from the container.
    single { BuildPremiumProductUseCase() }
    single { BuildExternalSubscriptionsUseCase() }
    single { FetchUserExistsUseCase(signUpRepository = get()) }

    // Uses viewModel rather than single, so there is one instance per ViewModelStoreOwner, kept
    // across configuration changes. androidContext() fails unless the Android context was supplied
    // when Koin was started.
    viewModel {
        SignUpViewModel(
            context = androidContext(),
            fetchPartnershipSubscriptionsUseCase = get(),
            fetchWinBackSubscriptionsUseCase = get(),
            createUserUseCase = get(),
            phoneLoginUseCase = get(),
            verifyCellPhoneNumberUseCase = get(),
            fetchPartnershipContentUseCase = get(),
            fetchUserExistsUseCase = get()
        )
    }
}
