/*
 * Callbacks for reward dashboard actions, from claiming a reward and long-pressing a redemption
 * code to opening links and deep links.
 */
package io.miralix.rewards.ui.list

import android.view.View
import io.miralix.rewards.data.PointActionName

interface OnRewardsDashboardClickListener {
    fun onClaimRewardClick(rewardId: Int, button: View)
    fun onClaimedRewardClick(redemptionCode: String)
    fun onFaqClick(link: String)
    fun onTermsClick(link: String)
    fun onDeepLinkClick(type: PointActionName)
}
