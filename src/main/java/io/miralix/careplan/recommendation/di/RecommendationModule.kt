/*
 * Wires the recommendation dependencies into one Koin module: one repository bound to its
 * interface, one shared instance of each use case, and a view model factory. Singles are built on
 * first request, and each get() resolves a constructor argument by its declared type.
 */
package io.miralix.careplan.recommendation.di

import io.miralix.careplan.recommendation.data.RecommendationRepository
import io.miralix.careplan.recommendation.domain.RecommendationRepositoryInterface
import io.miralix.careplan.recommendation.ui.RecommendationViewModel
import io.miralix.careplan.recommendation.ui.usecase.CompleteCarePlanRecommendationUseCase
import io.miralix.careplan.recommendation.ui.usecase.FetchCarePlanRecommendationDetailsUseCase
import io.miralix.careplan.recommendation.ui.usecase.FetchCarePlanRecommendationsUseCases
import io.miralix.careplan.recommendation.ui.usecase.SkipCarePlanAllRecommendationsUseCase
import io.miralix.careplan.recommendation.ui.usecase.SkipCarePlanRecommendationUseCase
import io.miralix.careplan.recommendation.ui.usecase.SubmitCarePlanRecommendationFeedbackUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Care-plan recommendations: the repository (also used by the tracker use cases), its use cases
 * and the view model of the recommendation lists.
 */
val recommendationModule = module {
    // Registered under the interface type, so any get() that asks for
    // RecommendationRepositoryInterface receives this one instance; its two arguments come from
    // the Koin graph.
    single<RecommendationRepositoryInterface> { RecommendationRepository(get(), get()) }
    single { FetchCarePlanRecommendationsUseCases(get()) }
    single { FetchCarePlanRecommendationDetailsUseCase(get()) }
    single { CompleteCarePlanRecommendationUseCase(get()) }
    single { SkipCarePlanRecommendationUseCase(get()) }
    single { SkipCarePlanAllRecommendationsUseCase(get()) }
    single { SubmitCarePlanRecommendationFeedbackUseCase(get()) }
    // Unlike the singles, each ViewModelStore owner gets its own view model.
    viewModel { RecommendationViewModel(get(), get(), get(), get(), get()) }
}
