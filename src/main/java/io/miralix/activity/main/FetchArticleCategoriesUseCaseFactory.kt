/*
 * Koin definition that builds a FetchArticleCategoriesUseCase and supplies its only constructor
 * argument through a scope lookup by type.
 */
package io.miralix.activity.main

import io.miralix.academy.ui.main.FetchArticleCategoriesUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchArticleCategoriesUseCaseFactory: Scope.(DefinitionParameters) -> FetchArticleCategoriesUseCase = {
    FetchArticleCategoriesUseCase(get())
}
