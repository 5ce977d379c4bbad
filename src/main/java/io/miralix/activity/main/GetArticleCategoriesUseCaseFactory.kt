/*
 * Creates a GetArticleCategoriesUseCase, filling its one constructor parameter with whatever the
 * Koin scope holds for that parameter's type.
 */
package io.miralix.activity.main

import io.miralix.academy.ui.GetArticleCategoriesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetArticleCategoriesUseCaseFactory :
  (Scope, DefinitionParameters) -> GetArticleCategoriesUseCase {
  override operator fun invoke(
    scope: Scope,
    params: DefinitionParameters
  ): GetArticleCategoriesUseCase =
    GetArticleCategoriesUseCase(
      scope.get(),
    )
}
