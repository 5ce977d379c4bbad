/*
 * Body of the skip call; the flag separates a single skip from skip-all.
 */
package io.miralix.careplan.recommendation.data

class NetworkRecommendationSkipRequest(val should_skip_all: Boolean)
