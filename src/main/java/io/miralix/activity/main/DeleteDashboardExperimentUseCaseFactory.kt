/*
 * Creates a DeleteDashboardExperimentUseCase, with get() resolving its one dependency from the
 * Koin scope; definition parameters are ignored.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.DeleteDashboardExperimentUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val DeleteDashboardExperimentUseCaseFactory: Scope.(DefinitionParameters) -> DeleteDashboardExperimentUseCase =
    {
        DeleteDashboardExperimentUseCase(get())
    }
