/*
 * Supplies a FetchCarePlanRecommendationDetailsUseCase: invoke has the (Scope,
 * DefinitionParameters) shape of a Koin definition block and fills the single constructor argument
 * via scope.get().
 */
package io.miralix.activity.main

import io.miralix.careplan.recommendation.ui.usecase.FetchCarePlanRecommendationDetailsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FetchCarePlanRecommendationDetailsUseCaseFactory :
  (Scope, DefinitionParameters) -> FetchCarePlanRecommendationDetailsUseCase {
  override operator fun invoke(
    scope: Scope,
    params: DefinitionParameters
  ): FetchCarePlanRecommendationDetailsUseCase =
    FetchCarePlanRecommendationDetailsUseCase(
      scope.get(),
    )
}
