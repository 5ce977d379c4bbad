/*
 * Constructs a FetchFeaturedContentUseCase, obtaining its only constructor argument from the Koin
 * scope through get().
 */
package io.miralix.activity.main

import io.miralix.academy.ui.main.FetchFeaturedContentUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchFeaturedContentUseCaseFactory: Scope.(DefinitionParameters) -> FetchFeaturedContentUseCase = {
    FetchFeaturedContentUseCase(get())
}
