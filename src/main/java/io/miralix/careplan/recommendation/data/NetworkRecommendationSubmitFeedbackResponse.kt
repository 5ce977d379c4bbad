/*
 * Server reply to a feedback submission, holding an id and the helpfulness string.
 */
package io.miralix.careplan.recommendation.data

data class NetworkRecommendationSubmitFeedbackResponse(val id: String, val helpfulness: String)
