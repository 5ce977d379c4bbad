/*
 * Registers the purchase flow's dependencies with Koin so that one shared repository and shared
 * use-case instances feed every ProductGateViewModel. Singles are built lazily on first request
 * and then reused. Any type fetched with get() that this module does not define must come from
 * another loaded module, or resolution fails when the dependent instance is first built.
 */
package io.miralix.purchase.di

import io.miralix.purchase.ProductGateViewModel
import io.miralix.purchase.data.PremiumProductRepository
import io.miralix.purchase.domain.PremiumProductRepositoryInterface
import io.miralix.purchase.ui.usecases.ConsumeOneTimePurchaseUseCase
import io.miralix.purchase.ui.usecases.BuildExternalSubscriptionsUseCase
import io.miralix.purchase.ui.usecases.FetchPremiumProductsUseCase
import io.miralix.purchase.ui.usecases.ProcessPurchaseUseCase
import io.miralix.purchase.ui.usecases.QueryPremiumProductsUseCase
import io.miralix.purchase.ui.usecases.StorePremiumProductPurchaseUseCase
import io.miralix.purchase.ui.usecases.VerifyPurchaseUseCase
import io.miralix.signup.ui.usecases.BuildPremiumProductUseCase
import io.miralix.signup.ui.usecases.PurchaseSubscriptionUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module for purchase-related dependencies.
 * Provides the repository, use cases and the product gate view model.
 */
val purchaseModule =
    module {
        // Repository
        single<PremiumProductRepositoryInterface> {
            // get() infers the needed type from the PremiumProductRepository constructor
            // parameter.
            PremiumProductRepository(get())
        }

        // Use cases
        single<StorePremiumProductPurchaseUseCase> {
            // The repository is bound only under its interface type, so it must be requested as
            // PremiumProductRepositoryInterface to resolve.
            StorePremiumProductPurchaseUseCase(get<PremiumProductRepositoryInterface>())
        }

        single<QueryPremiumProductsUseCase> {
            // BuildPremiumProductUseCase has no definition in this module.
            QueryPremiumProductsUseCase(get<BuildPremiumProductUseCase>())
        }

        single<ConsumeOneTimePurchaseUseCase> {
            // Takes no dependencies, so one instance is shared by every consumer.
            ConsumeOneTimePurchaseUseCase()
        }

        single<ProcessPurchaseUseCase> {
            ProcessPurchaseUseCase()
        }

        // Verification - depends on PurchaseSubscriptionUseCase
        single<VerifyPurchaseUseCase> {
            VerifyPurchaseUseCase(get<PurchaseSubscriptionUseCase>())
        }

        // ProductGate ViewModel
        viewModel<ProductGateViewModel> {
            // The viewModel factory builds a separate instance per ViewModelStoreOwner, but they
            // all share the singles above. androidContext() requires the Android context to be
            // registered when Koin starts.
            ProductGateViewModel(
                context = androidContext(),
                fetchPremiumProducts = get<FetchPremiumProductsUseCase>(),
                buildExternalSubscriptionsUseCase = get<BuildExternalSubscriptionsUseCase>(),
                storePremiumProductPurchaseUseCase = get<StorePremiumProductPurchaseUseCase>(),
                queryPremiumProductsUseCase = get<QueryPremiumProductsUseCase>(),
                consumeOneTimePurchaseUseCase = get<ConsumeOneTimePurchaseUseCase>(),
                processPurchaseUseCase = get<ProcessPurchaseUseCase>(),
                verifyPurchaseUseCase = get<VerifyPurchaseUseCase>(),
            )
        }
    }
