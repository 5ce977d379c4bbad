package io.miralix.activity.main

import io.miralix.academy.ui.GetArticleCategoriesUseCase
import io.miralix.academy.ui.content.FetchAcademyArticlesUseCase
import io.miralix.academy.ui.content.FetchAcademyCoursesCategoriesUseCase
import io.miralix.academy.ui.main.FetchAcademyCoursesUseCase
import io.miralix.academy.ui.main.FetchArticleCategoriesUseCase
import io.miralix.academy.ui.main.FetchFeaturedContentUseCase
import io.miralix.everydaywellness.ui.usecases.FetchEverydayWellnessAcademyUseCase
import io.miralix.everydaywellness.ui.usecases.FetchEverydayWellnessDetailUseCase
import io.miralix.everydaywellness.ui.usecases.FetchEverydayWellnessProductUseCase
import io.miralix.home.ui.MainViewModel
import io.miralix.home.ui.usecases.AddActionItemUseCase
import io.miralix.home.ui.usecases.CompleteActionItemUseCase
import io.miralix.home.ui.usecases.DeleteDashboardExperimentUseCase
import io.miralix.home.ui.usecases.DeleteDialogUseCase
import io.miralix.home.ui.usecases.FetchAcademyArticleUseCase
import io.miralix.home.ui.usecases.FetchAllCoursesUseCase
import io.miralix.home.ui.usecases.FetchAllDashboardExperimentsUseCase
import io.miralix.home.ui.usecases.FetchAllPromoCardsUseCase
import io.miralix.home.ui.usecases.FetchDashboardExperimentUseCase
import io.miralix.home.ui.usecases.FetchDialogsUseCase
import io.miralix.home.ui.usecases.FetchEverydayWellnessCategoriesUseCase
import io.miralix.home.ui.usecases.FetchFeatureFlagsUseCase
import io.miralix.home.ui.usecases.FetchHomeArticlesUseCase
import io.miralix.home.ui.usecases.FetchShopifyMultipassTokenUseCase
import io.miralix.home.ui.usecases.FetchWellnessCategoryVideosUseCase
import io.miralix.home.ui.usecases.GetPetsActionItemsUseCase
import io.miralix.tracker.ui.usecase.OptInTrackerReminderUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Extension lambda on Koin's Module rather than a built Module, so the caller decides which module
 * these definitions are applied to. Each single is created lazily on the first request and then
 * shared for the life of the Koin container. Because nothing is built until it is requested, the
 * order of these lines does not matter: a definition can depend on one declared below it. The
 * explicit type argument is the only type each instance is registered under, so a lookup by an
 * implementation class will not find it. Every definition passes its scope (this) and injection
 * parameters (it) to its factory function. For a single, those parameters are only read on first
 * creation, and later requests get the cached instance whatever they pass. MainViewModel is
 * declared with viewModel instead, so each ViewModelStoreOwner gets its own instance, kept across
 * configuration changes. The consult summary repository and use cases are bound by
 * consultSummaryModule and the care plan recommendation details by recommendationModule, so that
 * each type has one definition.
 */
internal val mainModuleDefinition: Module.() -> Unit = {
    single<MainRepositoryInterface> { MainRepositoryFactory(this, it) }
    single<GetPetsActionItemsUseCase> { GetPetsActionItemsUseCaseFactory(this, it) }
    single<FetchHomeArticlesUseCase> { FetchHomeArticlesUseCaseFactory(this, it) }
    single<GetArticleCategoriesUseCase> { GetArticleCategoriesUseCaseFactory(this, it) }
    single<FetchFeatureFlagsUseCase> { FetchFeatureFlagsUseCaseDefinition(this, it) }
    single<FetchShopifyMultipassTokenUseCase> { FetchShopifyMultipassTokenUseCaseDefinition(this, it) }
    single<FetchAcademyArticleUseCase> { FetchAcademyArticleUseCaseFactory(this, it) }
    single<FetchAllCoursesUseCase> { FetchAllCoursesUseCaseFactory(this, it) }
    single<FetchAllPromoCardsUseCase> { FetchAllPromoCardsUseCaseFactory(this, it) }
    single<FetchAllDashboardExperimentsUseCase> { FetchAllDashboardExperimentsUseCaseFactory(this, it) }
    single<FetchDashboardExperimentUseCase> { FetchDashboardExperimentUseCaseFactory(this, it) }
    single<DeleteDashboardExperimentUseCase> { DeleteDashboardExperimentUseCaseFactory(this, it) }
    single<AddActionItemUseCase> { AddActionItemUseCaseFactory(this, it) }
    single<CompleteActionItemUseCase> { CompleteActionItemUseCaseFactory(this, it) }
    single<FetchFeaturedContentUseCase> { FetchFeaturedContentUseCaseFactory(this, it) }
    single<FetchArticleCategoriesUseCase> { FetchArticleCategoriesUseCaseFactory(this, it) }
    single<FetchAcademyArticlesUseCase> { FetchAcademyArticlesUseCaseFactory(this, it) }
    single<FetchAcademyCoursesCategoriesUseCase> { FetchAcademyCoursesCategoriesUseCaseFactory(this, it) }
    single<FetchAcademyCoursesUseCase> { FetchAcademyCoursesUseCaseFactory(this, it) }
    single<FetchEverydayWellnessCategoriesUseCase> { FetchEverydayWellnessCategoriesUseCaseFactory(this, it) }
    single<FetchEverydayWellnessDetailUseCase> { FetchEverydayWellnessDetailUseCaseFactory(this, it) }
    single<FetchEverydayWellnessAcademyUseCase> { FetchEverydayWellnessAcademyUseCaseFactory(this, it) }
    single<FetchEverydayWellnessProductUseCase> { FetchEverydayWellnessProductUseCaseFactory(this, it) }
    single<FetchDialogsUseCase> { FetchDialogsUseCaseFactory(this, it) }
    single<DeleteDialogUseCase> { DeleteDialogUseCaseFactory(this, it) }
    single<FetchWellnessCategoryVideosUseCase> { FetchWellnessCategoryVideosUseCaseFactory(this, it) }
    single<OptInTrackerReminderUseCase> { OptInTrackerReminderUseCaseFactory(this, it) }
    viewModel<MainViewModel> { MainViewModelFactory(this, it) }
}
