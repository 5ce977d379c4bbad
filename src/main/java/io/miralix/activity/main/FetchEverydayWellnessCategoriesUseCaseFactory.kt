/*
 * Creates a FetchEverydayWellnessCategoriesUseCase, taking its one dependency from the receiving
 * Koin scope through get() by inferred type.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.FetchEverydayWellnessCategoriesUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchEverydayWellnessCategoriesUseCaseFactory: Scope.(
    DefinitionParameters,
) -> FetchEverydayWellnessCategoriesUseCase = {
    FetchEverydayWellnessCategoriesUseCase(get())
}
