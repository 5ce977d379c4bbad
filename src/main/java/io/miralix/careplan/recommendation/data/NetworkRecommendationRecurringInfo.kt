/*
 * Converts the recurrence block of a recommendation payload into domain recurring info.
 */
package io.miralix.careplan.recommendation.data

import io.miralix.careplan.recommendation.domain.RecommendationFrequency
import io.miralix.careplan.recommendation.domain.RecommendationRecurringInfo
import java.util.Locale

data class NetworkRecommendationRecurringInfo(
  val frequency: String,
  val total_count: Int?,
  val current_count: Int,
  val interval: Int?,
) {
  /**
   * Frequency is uppercased and must name a RecommendationFrequency constant, or valueOf throws.
   * current_count widens to Long.
   */
  fun toDomain() =
      RecommendationRecurringInfo(
          frequency.uppercase(Locale.ROOT).run(RecommendationFrequency::valueOf),
          total_count,
          current_count.toLong(),
          interval)
}
