/*
 * Creates a FetchAllDashboardExperimentsUseCase; get() resolves whatever type that use case's
 * constructor parameter declares.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.FetchAllDashboardExperimentsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FetchAllDashboardExperimentsUseCaseFactory: Scope.(DefinitionParameters) -> FetchAllDashboardExperimentsUseCase =
    {
        FetchAllDashboardExperimentsUseCase(get())
    }
