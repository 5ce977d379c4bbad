/*
 * Sort orders that a recommendation fetch can request from the server.
 */
package io.miralix.careplan.recommendation.data

enum class NetworkRecommendationOrderByRequest(val value: String) {
  PRIORITY("priority"), DUE_ON("due_on")
}
