/*
 * Builds a FetchEverydayWellnessAcademyUseCase for Koin and resolves its single constructor
 * argument from the scope; the DefinitionParameters go unused.
 */
package io.miralix.activity.main

import io.miralix.everydaywellness.ui.usecases.FetchEverydayWellnessAcademyUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchEverydayWellnessAcademyUseCaseFactory: Scope.(
    DefinitionParameters,
) -> FetchEverydayWellnessAcademyUseCase = {
    FetchEverydayWellnessAcademyUseCase(get())
}
