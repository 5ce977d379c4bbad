/*
 * Creates a new FetchHomeArticlesUseCase on each invoke, with its one constructor dependency
 * pulled from the supplied Koin scope by type inference.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.FetchHomeArticlesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FetchHomeArticlesUseCaseFactory :
  (Scope, DefinitionParameters) -> FetchHomeArticlesUseCase {
  override operator fun invoke(
    scope: Scope,
    params: DefinitionParameters
  ): FetchHomeArticlesUseCase =
    FetchHomeArticlesUseCase(
      scope.get(),
    )
}
