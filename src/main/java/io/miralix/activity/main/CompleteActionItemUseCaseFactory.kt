/*
 * Koin definition lambda that creates a CompleteActionItemUseCase, resolving its single
 * constructor argument from the scope by type.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.CompleteActionItemUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val CompleteActionItemUseCaseFactory: Scope.(DefinitionParameters) -> CompleteActionItemUseCase = {
    CompleteActionItemUseCase(get())
}
