package io.miralix.careplan.recommendation.data

import io.miralix.careplan.recommendation.domain.Recommendation

/**
 * One domain item per network item, in the same order; an empty list gives an empty list.
 */
fun List<NetworkRecommendation>.toDomain(): List<Recommendation> = map { it.toDomain() }.toList()
