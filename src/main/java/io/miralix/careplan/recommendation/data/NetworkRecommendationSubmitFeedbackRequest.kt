/*
 * Body for submitting feedback, carrying the helpfulness value as a string.
 */
package io.miralix.careplan.recommendation.data

data class NetworkRecommendationSubmitFeedbackRequest(val helpfulness: String)
