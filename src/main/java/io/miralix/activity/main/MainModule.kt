package io.miralix.activity.main

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each single keeps one shared instance per Koin container, built lazily on first request. Order
 * here does not matter, because get() is resolved when an instance is created.
 */
val mainModule: Module = module {
    single(definition = RepositoryFactory)
    single(definition = GetPetsActionItemsUseCaseFactory)
    single(definition = FetchAcademyArticleUseCaseFactory)
    single(definition = FetchAllCoursesUseCaseFactory)
    single(definition = FetchAllPromoCardsUseCaseFactory)
    single(definition = FetchAllDashboardExperimentsUseCaseFactory)
    single(definition = FetchDashboardExperimentUseCaseFactory)
    single(definition = DeleteDashboardExperimentUseCaseFactory)
    single(definition = AddActionItemUseCaseFactory)
    single(definition = CompleteActionItemUseCaseFactory)
    single(definition = FetchFeaturedContentUseCaseFactory)
    single(definition = FetchArticleCategoriesUseCaseFactory)
    single(definition = FetchAcademyArticlesUseCaseFactory)
    single(definition = FetchAcademyCoursesCategoriesUseCaseFactory)
    single(definition = FetchAcademyCoursesUseCaseFactory)
    single(definition = FetchEverydayWellnessCategoriesUseCaseFactory)
    single(definition = FetchEverydayWellnessDetailUseCaseFactory)
    single(definition = FetchEverydayWellnessAcademyUseCaseFactory)
}
