/*
 * Koin definition lambda producing a FetchEverydayWellnessDetailUseCase; its lone dependency is
 * resolved from scope, and the parameters are ignored.
 */
package io.miralix.activity.main

import io.miralix.everydaywellness.ui.usecases.FetchEverydayWellnessDetailUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchEverydayWellnessDetailUseCaseFactory: Scope.(
    DefinitionParameters,
) -> FetchEverydayWellnessDetailUseCase = {
    FetchEverydayWellnessDetailUseCase(get())
}
