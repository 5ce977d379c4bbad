/*
 * Builds a FetchAcademyArticleUseCase whose only constructor argument is looked up in the Koin
 * scope by its inferred type.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.FetchAcademyArticleUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchAcademyArticleUseCaseFactory: Scope.(DefinitionParameters) -> FetchAcademyArticleUseCase = {
    FetchAcademyArticleUseCase(get())
}
