/*
 * Builds a FetchEverydayWellnessProductUseCase, asking the Koin scope for the one dependency its
 * constructor takes; the requested type is inferred from that parameter.
 */
package io.miralix.activity.main

import io.miralix.everydaywellness.ui.usecases.FetchEverydayWellnessProductUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FetchEverydayWellnessProductUseCaseFactory :
  (Scope, DefinitionParameters) -> FetchEverydayWellnessProductUseCase {
  override operator fun invoke(
    scope: Scope,
    params: DefinitionParameters
  ): FetchEverydayWellnessProductUseCase =
    FetchEverydayWellnessProductUseCase(
      scope.get(),
    )
}
