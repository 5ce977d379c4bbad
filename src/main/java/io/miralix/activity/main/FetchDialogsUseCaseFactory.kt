/*
 * Creates a FetchDialogsUseCase, taking its only constructor argument from the Koin scope,
 * resolved by that parameter's type.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.FetchDialogsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FetchDialogsUseCaseFactory : (Scope, DefinitionParameters) -> FetchDialogsUseCase {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): FetchDialogsUseCase =
    FetchDialogsUseCase(
      scope.get(),
    )
}
