/*
 * Builds a FetchAllCoursesUseCase from one scope-resolved dependency and leaves the passed
 * DefinitionParameters unused.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.FetchAllCoursesUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchAllCoursesUseCaseFactory: Scope.(DefinitionParameters) -> FetchAllCoursesUseCase = {
    FetchAllCoursesUseCase(get())
}
