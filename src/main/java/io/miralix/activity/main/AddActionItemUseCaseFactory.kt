/*
 * Builds an AddActionItemUseCase with no injected dependencies, ignoring the Koin definition
 * parameters it receives.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.AddActionItemUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AddActionItemUseCaseFactory: Scope.(DefinitionParameters) -> AddActionItemUseCase = {
    AddActionItemUseCase()
}
