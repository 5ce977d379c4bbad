/*
 * Open, empty base class giving dashboard entries one common supertype.
 */
package io.miralix.rewards.domain

open class RewardDashboardItem
