/*
 * Binds the rewards a user can currently claim into rows whose claim button reflects each reward's
 * status. onBindViewHolder works out whether the row is the list's final one and passes that, the
 * item and the shared listener to the holder. The holder first resets the error text, button text
 * and divider, then adjusts the button for the status. Only an ACTIVE reward gets a click
 * listener. Clicking it calls onClaimRewardClick with the reward id and the button, then disables
 * the button so the row cannot send a second claim until it is bound again.
 */
package io.miralix.rewards.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.button.MaterialButton
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.setClickBounce
import io.miralix.common.visible
import io.miralix.rewards.data.RewardStatus
import io.miralix.rewards.domain.DomainCurrentReward
import io.miralix.utils.vibrateHeavyClick

class CurrentRewardsAdapter(
    private val onRewardsDashboardClickListener: OnRewardsDashboardClickListener,
) : ListAdapter<DomainCurrentReward, ViewHolder>(CurrentRewardsDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_points_current_rewards, parent, false)
        return CurrentRewardsViewHolder(view)
    }

    override fun getItemCount() = currentList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reward = getItem(position)
        // For example, with three items, position 2 gives 2 + 1 == 3, so only the final row hides
        // its divider.
        val isLast = currentList.size == position + 1
        (holder as CurrentRewardsViewHolder).bind(reward, isLast, onRewardsDashboardClickListener)
    }

    class CurrentRewardsDiffCallback : DiffUtil.ItemCallback<DomainCurrentReward>() {
        /**
         * Equality on the whole item means any change to a reward, such as its status, is treated
         * as a removed item plus a new one.
         */
        override fun areItemsTheSame(
            oldItem: DomainCurrentReward,
            newItem: DomainCurrentReward,
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: DomainCurrentReward,
            newItem: DomainCurrentReward,
        ): Boolean = oldItem == newItem
    }

    class CurrentRewardsViewHolder(itemView: View) : ViewHolder(itemView) {
        private val textViewRewardTitle = itemView.findViewById<TextView>(R.id.textViewRewardTitle)
        private val textViewRewardBody = itemView.findViewById<TextView>(R.id.textViewRewardBody)
        private val buttonClaimReward = itemView.findViewById<MaterialButton>(R.id.buttonClaimReward)
        private val textViewRewardError = itemView.findViewById<TextView>(R.id.textViewRewardError)
        private val divider = itemView.findViewById<View>(R.id.divider)

        // SOLD_OUT -> light heart with just the amount, a "sold out" error text, button disabled.
        // INACTIVE -> points heart with just the amount, button disabled.
        // ACTIVE -> points heart with the cost text and button is clickable and active.
        fun bind(
            reward: DomainCurrentReward,
            isLast: Boolean,
            clickListener: OnRewardsDashboardClickListener
        ) {
            textViewRewardTitle.text = reward.title
            textViewRewardBody.text = reward.description
            // Hidden on every bind so a recycled row does not keep a sold-out message; only
            // SOLD_OUT shows it again.
            textViewRewardError.gone()
            buttonClaimReward.apply {
                // Default text is the cost formatted through the resource string. UNKNOWN keeps
                // it, while INACTIVE and SOLD_OUT replace it with the bare number.
                text = itemView.context.getString(
                    R.string.points_reward_cost_in_points,
                    reward.costInPoints.toString()
                )
            }
            buttonClaimReward.setClickBounce()
            if (isLast) {
                divider.gone()
            } else {
                divider.visible()
            }
            when(reward.status) {
                RewardStatus.INACTIVE -> buttonClaimReward.apply {
                    text = reward.costInPoints.toString()
                    this.isEnabled = false
                    this.isClickable = false
                    this.iconTint = AppCompatResources.getColorStateList(itemView.context, R.color.points_heart)
                }
                RewardStatus.ACTIVE -> buttonClaimReward.apply {
                    text = itemView.context.getString(R.string.points_reward_cost_in_points, reward.costInPoints.toString())
                    this.isEnabled = true
                    this.isClickable = true
                    this.iconTint = AppCompatResources.getColorStateList(itemView.context, R.color.points_heart)
                    // The listener is set on each ACTIVE bind, replacing any set by an earlier
                    // binding of this holder.
                    this.setOnClickListener {
                        it.vibrateHeavyClick()
                        clickListener.onClaimRewardClick(reward.id, it)
                        // The button is disabled only after the listener has run, so the listener
                        // receives it still enabled.
                        it.isEnabled = false
                        it.isClickable = false
                    }
                }
                RewardStatus.SOLD_OUT -> buttonClaimReward.apply {
                    text = reward.costInPoints.toString()
                    textViewRewardError.visible()
                    textViewRewardError.text = itemView.context.getString(R.string.points_reward_sold_out)
                    this.isEnabled = false
                    this.isClickable = false
                    this.iconTint = AppCompatResources.getColorStateList(itemView.context, R.color.text_light)
                }
                RewardStatus.UNKNOWN -> buttonClaimReward.apply {
                    this.isEnabled = false
                    this.isClickable = false
                    this.iconTint = AppCompatResources.getColorStateList(itemView.context, R.color.text_light)
                }
                else -> {}
            }
        }
    }
}
