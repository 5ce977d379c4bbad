/*
 * Creates a MainRepository from one scope-resolved dependency and types it as
 * MainRepositoryInterface, so callers depend on the interface.
 */
package io.miralix.activity.main

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val MainRepositoryFactory: Scope.(DefinitionParameters) -> MainRepositoryInterface = {
    MainRepository(get())
}
