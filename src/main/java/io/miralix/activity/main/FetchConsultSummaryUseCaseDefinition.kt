/*
 * Koin definition that creates a FetchConsultSummaryUseCase around the consult summary repository
 * found in the resolving scope.
 */
package io.miralix.activity.main

import io.miralix.consultsummary.domain.ConsultSummaryRepositoryInterface
import io.miralix.consultsummary.ui.FetchConsultSummaryUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FetchConsultSummaryUseCaseDefinition : (Scope, DefinitionParameters) -> FetchConsultSummaryUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FetchConsultSummaryUseCase {
        // Parameters are never read; only the scope supplies the repository.
        return FetchConsultSummaryUseCase(
            scope.get<ConsultSummaryRepositoryInterface>(),
        )
    }
}
