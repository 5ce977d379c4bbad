/*
 * Dashboard entry holding optional terms-and-conditions and FAQ strings.
 */
package io.miralix.rewards.domain

data class RewardDashboardItemTerms(
    val termsAndConditionsLink: String?,
    val frequentlyAskedQuestions: String?
) : RewardDashboardItem()
