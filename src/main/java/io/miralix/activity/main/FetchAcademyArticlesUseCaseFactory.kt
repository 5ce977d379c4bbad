/*
 * Creates a new FetchAcademyArticlesUseCase each time it runs, filling its one dependency through
 * get() from the scope.
 */
package io.miralix.activity.main

import io.miralix.academy.ui.content.FetchAcademyArticlesUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchAcademyArticlesUseCaseFactory: Scope.(DefinitionParameters) -> FetchAcademyArticlesUseCase = {
    FetchAcademyArticlesUseCase(get())
}
