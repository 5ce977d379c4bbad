/*
 * Supplies Koin a FetchFeatureFlagsUseCase backed by the scope's MainRepositoryInterface.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.FetchFeatureFlagsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FetchFeatureFlagsUseCaseDefinition : (Scope, DefinitionParameters) -> FetchFeatureFlagsUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FetchFeatureFlagsUseCase {
        // If the scope holds no MainRepositoryInterface, get throws rather than returning null.
        return FetchFeatureFlagsUseCase(
            scope.get<MainRepositoryInterface>(),
        )
    }
}
