/*
 * Builds a FetchConsultSummariesListUseCase for Koin, pulling the consult summary repository from
 * the scope it is resolved in.
 */
package io.miralix.activity.main

import io.miralix.consultsummary.domain.ConsultSummaryRepositoryInterface
import io.miralix.consultsummary.ui.FetchConsultSummariesListUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FetchConsultSummariesListUseCaseDefinition : (Scope, DefinitionParameters) -> FetchConsultSummariesListUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FetchConsultSummariesListUseCase {
        // Each call constructs a new instance; the definition parameters are ignored.
        return FetchConsultSummariesListUseCase(
            scope.get<ConsultSummaryRepositoryInterface>(),
        )
    }
}
