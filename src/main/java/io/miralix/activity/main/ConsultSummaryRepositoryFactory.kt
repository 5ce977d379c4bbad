/*
 * Builds a ConsultSummaryRepository exposed as its domain interface, resolving its single
 * constructor dependency from the Koin scope by the parameter's declared type.
 */
package io.miralix.activity.main

import io.miralix.consultsummary.data.ConsultSummaryRepository
import io.miralix.consultsummary.domain.ConsultSummaryRepositoryInterface
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConsultSummaryRepositoryFactory :
  (Scope, DefinitionParameters) -> ConsultSummaryRepositoryInterface {
  override operator fun invoke(
    scope: Scope,
    params: DefinitionParameters
  ): ConsultSummaryRepositoryInterface =
    ConsultSummaryRepository(
      scope.get(),
    )
}
