/*
 * Constructs a FetchAcademyCoursesUseCase, resolving its sole constructor dependency through get()
 * on the receiving Koin scope.
 */
package io.miralix.activity.main

import io.miralix.academy.ui.main.FetchAcademyCoursesUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchAcademyCoursesUseCaseFactory: Scope.(DefinitionParameters) -> FetchAcademyCoursesUseCase = {
    FetchAcademyCoursesUseCase(get())
}
