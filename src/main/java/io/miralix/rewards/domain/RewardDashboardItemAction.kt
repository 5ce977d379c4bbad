/*
 * Dashboard entry holding base and bonus point action lists, both reassignable and nullable.
 */
package io.miralix.rewards.domain

data class RewardDashboardItemAction(
    var baseDomainPointActions: List<DomainPointAction>?,
    var bonusDomainPointActions: List<DomainPointAction>?
): RewardDashboardItem()
