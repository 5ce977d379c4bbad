/*
 * Koin module for the rewards feature: a single repository built on the authenticated API
 * services, six use-case singletons that all share that repository, and a view model that gets all
 * six use cases.
 */
package io.miralix.rewards.di

import io.miralix.core.AuthenticatedApiServices
import io.miralix.rewards.data.RewardsRepository
import io.miralix.rewards.domain.RewardRepositoryInterface
import io.miralix.rewards.ui.FetchActivityCategoriesUseCase
import io.miralix.rewards.ui.RewardViewModel
import io.miralix.rewards.ui.usecase.FetchRedemptionsUseCase
import io.miralix.rewards.ui.usecase.FetchRewardProgressSummaryUseCase
import io.miralix.rewards.ui.usecase.FetchRewardsUseCase
import io.miralix.rewards.ui.usecase.FetchStreaksUseCase
import io.miralix.rewards.ui.usecase.UpdateRewardUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val rewardModule = module {
    // Bound under the interface type so every get<RewardRepositoryInterface>() below resolves to
    // this one shared instance.
    single<RewardRepositoryInterface> { RewardsRepository(get<AuthenticatedApiServices>()) }

    // Each single is created lazily on first request and then reused.
    single { FetchStreaksUseCase(get<RewardRepositoryInterface>()) }
    single { FetchActivityCategoriesUseCase(get<RewardRepositoryInterface>()) }
    single { FetchRewardsUseCase(get<RewardRepositoryInterface>()) }
    single { UpdateRewardUseCase(get<RewardRepositoryInterface>()) }
    single { FetchRedemptionsUseCase(get<RewardRepositoryInterface>()) }
    single { FetchRewardProgressSummaryUseCase(get<RewardRepositoryInterface>()) }

    // Unlike the singletons, a fresh view model is made per ViewModelStoreOwner. Arguments are
    // positional and must follow the constructor's parameter order.
    viewModel {
        RewardViewModel(
            get<FetchStreaksUseCase>(),
            get<FetchRewardProgressSummaryUseCase>(),
            get<FetchActivityCategoriesUseCase>(),
            get<FetchRewardsUseCase>(),
            get<UpdateRewardUseCase>(),
            get<FetchRedemptionsUseCase>()
        )
    }
}
