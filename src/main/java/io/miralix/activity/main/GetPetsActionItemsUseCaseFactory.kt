/*
 * Builds a GetPetsActionItemsUseCase, resolving its single dependency from the Koin scope and
 * ignoring the definition parameters.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.GetPetsActionItemsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val GetPetsActionItemsUseCaseFactory: Scope.(DefinitionParameters) -> GetPetsActionItemsUseCase = {
    GetPetsActionItemsUseCase(get())
}
