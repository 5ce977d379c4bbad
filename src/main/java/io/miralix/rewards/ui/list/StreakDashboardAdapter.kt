/*
 * Drives the rewards dashboard list, which mixes five row kinds: streak intro, points intro,
 * rewards, point actions and terms. getItemViewType maps each item's class to a
 * RewardDashboardItemType value. onCreateViewHolder maps that value back to a layout and a holder.
 * onBindViewHolder matches the item's class again and casts the holder to the type created for it.
 * These three mappings must stay in step, or the cast fails with a ClassCastException. The click
 * listener passed to the constructor is handed to every holder whose bind takes one.
 */
package io.miralix.rewards.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.rewards.domain.RewardDashboardItem
import io.miralix.rewards.domain.RewardDashboardItemAction
import io.miralix.rewards.domain.RewardDashboardItemPointIntro
import io.miralix.rewards.domain.RewardDashboardItemReward
import io.miralix.rewards.domain.RewardDashboardItemStreakIntro
import io.miralix.rewards.domain.RewardDashboardItemTerms
import io.miralix.rewards.domain.RewardDashboardItemType

class StreakDashboardAdapter(
    private val onStreakDashboardClickListener: OnRewardsDashboardClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list redraws all rows through notifyDataSetChanged, so callers always
     * replace the whole list.
     */
    var streakDashboardItems = emptyList<RewardDashboardItem>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An unknown view type, such as the -1 returned by getItemViewType, throws an
        // IllegalStateException through error().
        return when (viewType) {
            RewardDashboardItemType.STREAK_INTRO.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_streak_intro, parent, false)
                RewardDashboardStreakIntroViewHolder(view)
            }

            RewardDashboardItemType.REWARD_POINT_INTRO.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_points_intro, parent, false)
                RewardDashboardItemPointIntroViewHolder(view)
            }

            RewardDashboardItemType.REWARD_POINT_REWARD.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_points_list_rewards, parent, false)
                RewardDashboardItemRewardViewHolder(view)
            }

            RewardDashboardItemType.REWARD_POINT_ACTION.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_points_list_action, parent, false)
                RewardDashboardItemActionViewHolder(view)
            }

            RewardDashboardItemType.REWARD_TERMS.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_points_terms_and_conditions, parent, false)
                RewardDashboardItemTermsViewHolder(view)
            }

            else -> error("Invalid view type passed")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // For example, with items [StreakIntro, Terms], position 1 yields REWARD_TERMS.value and
        // the terms layout is inflated. The item then matches RewardDashboardItemTerms, so the
        // holder is cast to RewardDashboardItemTermsViewHolder.
        val item = streakDashboardItems[position]

        // This when has no else branch, so an item of any other subclass is left unbound here.
        when (item) {
            is RewardDashboardItemStreakIntro -> (holder as RewardDashboardStreakIntroViewHolder).bind(item)
            is RewardDashboardItemPointIntro -> (holder as RewardDashboardItemPointIntroViewHolder).bind(item)
            is RewardDashboardItemReward -> (holder as RewardDashboardItemRewardViewHolder).bind(item, onStreakDashboardClickListener)
            is RewardDashboardItemAction -> (holder as RewardDashboardItemActionViewHolder).bind(item, onStreakDashboardClickListener)
            is RewardDashboardItemTerms -> (holder as RewardDashboardItemTermsViewHolder).bind(item, onStreakDashboardClickListener)
        }
    }

    override fun getItemCount(): Int = streakDashboardItems.size

    /**
     * Items that are not one of the five handled classes get -1, which no branch in
     * onCreateViewHolder accepts.
     */
    override fun getItemViewType(position: Int): Int =
        when (streakDashboardItems[position]) {
            is RewardDashboardItemStreakIntro -> RewardDashboardItemType.STREAK_INTRO.value
            is RewardDashboardItemPointIntro -> RewardDashboardItemType.REWARD_POINT_INTRO.value
            is RewardDashboardItemReward -> RewardDashboardItemType.REWARD_POINT_REWARD.value
            is RewardDashboardItemAction -> RewardDashboardItemType.REWARD_POINT_ACTION.value
            is RewardDashboardItemTerms -> RewardDashboardItemType.REWARD_TERMS.value
            else -> -1
        }
}
