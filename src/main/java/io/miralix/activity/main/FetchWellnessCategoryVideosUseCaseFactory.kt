/*
 * Builds a FetchWellnessCategoryVideosUseCase from the Koin scope; its single constructor argument
 * is resolved by type, so a missing definition fails at creation time.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.FetchWellnessCategoryVideosUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FetchWellnessCategoryVideosUseCaseFactory :
  (Scope, DefinitionParameters) -> FetchWellnessCategoryVideosUseCase {
  override operator fun invoke(
    scope: Scope,
    params: DefinitionParameters
  ): FetchWellnessCategoryVideosUseCase =
    FetchWellnessCategoryVideosUseCase(
      scope.get(),
    )
}
