package io.miralix.activity.main

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Bound as MainRepositoryInterface, so callers must request the interface type, not
 * MainRepository.
 */
internal val RepositoryFactory: Scope.(DefinitionParameters) -> MainRepositoryInterface = {
    MainRepository(get())
}
