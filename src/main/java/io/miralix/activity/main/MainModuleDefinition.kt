package io.miralix.activity.main

import io.miralix.academy.ui.GetArticleCategoriesUseCase
import io.miralix.academy.ui.content.FetchAcademyArticlesUseCase
import io.miralix.academy.ui.content.FetchAcademyCoursesCategoriesUseCase
import io.miralix.academy.ui.main.FetchAcademyCoursesUseCase
import io.miralix.academy.ui.main.FetchArticleCategoriesUseCase
import io.miralix.academy.ui.main.FetchFeaturedContentUseCase
import io.miralix.careplan.recommendation.ui.usecase.FetchCarePlanRecommendationDetailsUseCase
import io.miralix.consultsummary.domain.ConsultSummaryRepositoryInterface
import io.miralix.consultsummary.ui.FetchConsultSummariesListUseCase
import io.miralix.consultsummary.ui.FetchConsultSummaryUseCase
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
 * configuration changes.
 */
internal val mainModuleDefinition: Module.() -> Unit = {
    single<MainRepositoryInterface> { mainRepositoryDefinition(this, it) }
    single<GetPetsActionItemsUseCase> { getPetsActionItemsDefinition(this, it) }
    single<FetchHomeArticlesUseCase> { fetchHomeArticlesDefinition(this, it) }
    single<GetArticleCategoriesUseCase> { getArticleCategoriesDefinition(this, it) }
    single<ConsultSummaryRepositoryInterface> { consultSummaryRepositoryDefinition(this, it) }
    single<FetchConsultSummaryUseCase> { fetchConsultSummaryDefinition(this, it) }
    single<FetchConsultSummariesListUseCase> { fetchConsultSummariesListDefinition(this, it) }
    single<FetchFeatureFlagsUseCase> { fetchFeatureFlagsDefinition(this, it) }
    single<FetchShopifyMultipassTokenUseCase> { fetchShopifyMultipassTokenDefinition(this, it) }
    single<FetchAcademyArticleUseCase> { fetchAcademyArticleDefinition(this, it) }
    single<FetchAllCoursesUseCase> { fetchAllCoursesDefinition(this, it) }
    single<FetchAllPromoCardsUseCase> { fetchAllPromoCardsDefinition(this, it) }
    single<FetchAllDashboardExperimentsUseCase> { fetchAllDashboardExperimentsDefinition(this, it) }
    single<FetchDashboardExperimentUseCase> { fetchDashboardExperimentDefinition(this, it) }
    single<DeleteDashboardExperimentUseCase> { deleteDashboardExperimentDefinition(this, it) }
    single<AddActionItemUseCase> { addActionItemDefinition(this, it) }
    single<CompleteActionItemUseCase> { completeActionItemDefinition(this, it) }
    single<FetchFeaturedContentUseCase> { fetchFeaturedContentDefinition(this, it) }
    single<FetchArticleCategoriesUseCase> { fetchArticleCategoriesDefinition(this, it) }
    single<FetchAcademyArticlesUseCase> { fetchAcademyArticlesDefinition(this, it) }
    single<FetchAcademyCoursesCategoriesUseCase> { fetchAcademyCoursesCategoriesDefinition(this, it) }
    single<FetchAcademyCoursesUseCase> { fetchAcademyCoursesDefinition(this, it) }
    single<FetchEverydayWellnessCategoriesUseCase> { fetchEverydayWellnessCategoriesDefinition(this, it) }
    single<FetchEverydayWellnessDetailUseCase> { fetchEverydayWellnessDetailDefinition(this, it) }
    single<FetchEverydayWellnessAcademyUseCase> { fetchEverydayWellnessAcademyDefinition(this, it) }
    single<FetchEverydayWellnessProductUseCase> { fetchEverydayWellnessProductDefinition(this, it) }
    single<FetchDialogsUseCase> { fetchDialogsDefinition(this, it) }
    single<DeleteDialogUseCase> { deleteDialogDefinition(this, it) }
    single<FetchWellnessCategoryVideosUseCase> { fetchWellnessCategoryVideosDefinition(this, it) }
    single<FetchCarePlanRecommendationDetailsUseCase> { fetchCarePlanRecommendationDetailsDefinition(this, it) }
    single<OptInTrackerReminderUseCase> { optInTrackerReminderDefinition(this, it) }
    viewModel<MainViewModel> { mainViewModelDefinition(this, it) }
}
