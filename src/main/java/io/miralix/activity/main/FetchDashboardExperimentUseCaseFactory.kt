/*
 * Constructs a new FetchDashboardExperimentUseCase each time the lambda is invoked, with get()
 * supplying its one dependency from scope.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.FetchDashboardExperimentUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchDashboardExperimentUseCaseFactory: Scope.(DefinitionParameters) -> FetchDashboardExperimentUseCase = {
    FetchDashboardExperimentUseCase(get())
}
