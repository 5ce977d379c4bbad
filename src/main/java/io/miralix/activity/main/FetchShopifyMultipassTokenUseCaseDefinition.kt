/*
 * Creates a FetchShopifyMultipassTokenUseCase for Koin, backed by the MainRepositoryInterface
 * resolved from the same scope.
 */
package io.miralix.activity.main

import io.miralix.home.ui.usecases.FetchShopifyMultipassTokenUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FetchShopifyMultipassTokenUseCaseDefinition : (Scope, DefinitionParameters) -> FetchShopifyMultipassTokenUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FetchShopifyMultipassTokenUseCase {
        // The repository is looked up on every invoke; definition parameters play no part.
        return FetchShopifyMultipassTokenUseCase(
            scope.get<MainRepositoryInterface>(),
        )
    }
}
