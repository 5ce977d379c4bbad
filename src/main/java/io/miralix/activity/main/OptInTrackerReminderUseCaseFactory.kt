/*
 * Builds a new OptInTrackerReminderUseCase on each call, supplying its one constructor dependency
 * from the Koin scope, resolved by the parameter's declared type.
 */
package io.miralix.activity.main

import io.miralix.tracker.ui.usecase.OptInTrackerReminderUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OptInTrackerReminderUseCaseFactory :
  (Scope, DefinitionParameters) -> OptInTrackerReminderUseCase {
  override operator fun invoke(
    scope: Scope,
    params: DefinitionParameters
  ): OptInTrackerReminderUseCase =
    OptInTrackerReminderUseCase(
      scope.get(),
    )
}
