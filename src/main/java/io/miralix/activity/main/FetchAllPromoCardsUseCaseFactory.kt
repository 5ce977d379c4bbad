/*
 * Produces a FetchAllPromoCardsUseCase, pulling its single dependency from the Koin scope and
 * ignoring any definition parameters.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.FetchAllPromoCardsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchAllPromoCardsUseCaseFactory: Scope.(DefinitionParameters) -> FetchAllPromoCardsUseCase = {
    FetchAllPromoCardsUseCase(get())
}
