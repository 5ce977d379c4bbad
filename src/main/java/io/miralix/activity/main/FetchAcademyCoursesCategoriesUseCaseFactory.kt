/*
 * Koin factory lambda that constructs FetchAcademyCoursesCategoriesUseCase; get() must find a
 * matching binding in scope, or resolution fails.
 */
package io.miralix.activity.main

import io.miralix.academy.ui.content.FetchAcademyCoursesCategoriesUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchAcademyCoursesCategoriesUseCaseFactory: Scope.(DefinitionParameters) -> FetchAcademyCoursesCategoriesUseCase =
    {
        FetchAcademyCoursesCategoriesUseCase(get())
    }
