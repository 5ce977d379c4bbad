/*
 * Binds a list of claimed rewards into rows built from one item layout. Each row shows a title, a
 * redeemed-on or expires-on line and, when present, a redemption code. The adapter inflates a
 * single holder type and passes each item and the shared click listener to the holder's bind. That
 * bind both shows and hides every optional view, so recycled rows carry nothing over from a
 * previous reward. A long press on a row that has a code hands that code to the listener.
 */
package io.miralix.rewards.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.isNotNullOrEmpty
import io.miralix.common.visible
import io.miralix.rewards.domain.DomainClaimedReward
import io.miralix.utils.vibrateTick

class ClaimedRewardsAdapter(
    private val onRewardsDashboardClickListener: OnRewardsDashboardClickListener,
) : ListAdapter<DomainClaimedReward, ViewHolder>(ClaimedRewardsDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_points_claimed_rewards, parent, false)
        return ClaimedRewardViewHolder(view)
    }

    /**
     * Counts the submitted list, so the value changes only after ListAdapter has applied a new
     * list.
     */
    override fun getItemCount() = currentList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reward = getItem(position)
        (holder as ClaimedRewardViewHolder).bind(reward, onRewardsDashboardClickListener)
    }

    class ClaimedRewardsDiffCallback : DiffUtil.ItemCallback<DomainClaimedReward>() {
        /**
         * Both checks compare whole items with ==, so a reward whose fields change is matched as a
         * different item rather than as the same item with new contents.
         */
        override fun areItemsTheSame(
            oldItem: DomainClaimedReward,
            newItem: DomainClaimedReward,
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: DomainClaimedReward,
            newItem: DomainClaimedReward,
        ): Boolean = oldItem == newItem
    }

    class ClaimedRewardViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused for every reward later bound to it.
         */
        private val textViewName = itemView.findViewById<TextView>(R.id.textViewName)
        private val textViewExpiration = itemView.findViewById<TextView>(R.id.textViewExpiration)
        private val textViewCode = itemView.findViewById<TextView>(R.id.textViewCode)
        private val clClaimedReward = itemView.findViewById<ConstraintLayout>(R.id.clClaimedReward)
        private val imageViewCopyIcon = itemView.findViewById<ImageView>(R.id.imageViewCopyIcon)
        private val textViewType = itemView.findViewById<TextView>(R.id.textViewType)

        fun bind(
            reward: DomainClaimedReward,
            clickListener: OnRewardsDashboardClickListener,
        ) {
            textViewName.text = reward.title

            // Show when the reward was redeemed, otherwise when it expires, otherwise hide the text.
            textViewExpiration.apply {
                if (reward.redeemedAt.isNotNullOrEmpty()) {
                    visible()
                    text = itemView.context.getString(
                        R.string.points_rewards_claimed_redeemed_on,
                        reward.redeemedAtFormatted)
                } else if (reward.expirationDate.isNotNullOrEmpty()) {
                    visible()
                    text = itemView.context.getString(
                        R.string.points_rewards_claimed_expires_on,
                        reward.expirationDateFormatted
                    )
                } else {
                    gone()
                }
            }

            // Some rewards won't have a redemption code.
            if (reward.redemptionCode.isNotNullOrEmpty()) {
                textViewCode.apply {
                    visible()
                    text = reward.redemptionCode
                }
                imageViewCopyIcon.apply {
                    visible()
                }
                textViewType.apply {
                    visible()
                }
                // Returning true consumes the long press; the ?.let is there because the property
                // type is nullable even though this branch already checked it.
                clClaimedReward.setOnLongClickListener {
                    it.vibrateTick()
                    reward.redemptionCode?.let {
                        clickListener.onClaimedRewardClick(it)
                    }
                    true
                }
            } else {
                textViewCode.apply {
                    gone()
                }
                imageViewCopyIcon.apply {
                    gone()
                }
                textViewType.apply {
                    gone()
                }
                clClaimedReward.setOnLongClickListener(null)
            }
        }
    }
}
