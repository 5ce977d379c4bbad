/*
 * Creates a DeleteDialogUseCase whose one constructor dependency is looked up in the given Koin
 * scope; Koin throws if no matching definition exists.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.DeleteDialogUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteDialogUseCaseFactory : (Scope, DefinitionParameters) -> DeleteDialogUseCase {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): DeleteDialogUseCase =
    DeleteDialogUseCase(
      scope.get(),
    )
}
