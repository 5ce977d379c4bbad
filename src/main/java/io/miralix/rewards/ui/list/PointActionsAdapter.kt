/*
 * Binds point-earning actions into rows that show each action's title and how many points it is
 * worth. Each bind hides the action-state block and fills in the points text. A TRACK_CARE_TASK
 * action then gets the clickable container, which reports its name through onDeepLinkClick. Every
 * other action shows its title in a plain, non-clickable text view. Both branches set the
 * visibility of both containers, so a recycled row always shows exactly one of them.
 */
package io.miralix.rewards.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.rewards.data.PointActionName
import io.miralix.rewards.domain.DomainPointAction

class PointActionsAdapter(
    private val onRewardsDashboardClickListener: OnRewardsDashboardClickListener,
) : ListAdapter<DomainPointAction, ViewHolder>(PointsDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_points_action, parent, false)
        return ActionViewHolder(view)
    }

    override fun getItemCount() = currentList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val action = getItem(position)
        (holder as ActionViewHolder).bind(action, onRewardsDashboardClickListener)
    }

    class PointsDiffCallback : DiffUtil.ItemCallback<DomainPointAction>() {
        /**
         * Items compare with ==, so an action with any changed field is diffed as a different item
         * rather than an updated one.
         */
        override fun areItemsTheSame(
            oldItem: DomainPointAction,
            newItem: DomainPointAction
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: DomainPointAction,
            newItem: DomainPointAction
        ): Boolean = oldItem == newItem
    }

    class ActionViewHolder(itemView: View) : ViewHolder(itemView) {
        private val textViewPlainAction = itemView.findViewById<TextView>(R.id.textViewPlainAction)
        private val clClickAction = itemView.findViewById<ConstraintLayout>(R.id.clClickAction)
        private val textViewClickAction = itemView.findViewById<TextView>(R.id.textViewClickAction)
        private val clActionState = itemView.findViewById<ConstraintLayout>(R.id.clActionState)
        private val textViewActionState = itemView.findViewById<TextView>(R.id.textViewActionState)
        private val textViewPointsValue = itemView.findViewById<TextView>(R.id.textViewPointsValue)
        private val imageViewHeart = itemView.findViewById<ImageView>(R.id.imageViewHeart)


        fun bind(
            item: DomainPointAction,
            clickListener: OnRewardsDashboardClickListener
        ) {
            // Hidden on every bind; nothing in this adapter shows it again.
            clActionState.gone()

            // The action's points are inserted into the string resource and the result is parsed
            // as HTML, so the user sees the resource's markup rendered rather than as raw tags.
            textViewPointsValue.text = HtmlCompat.fromHtml(itemView.context.getString(R.string.points_earning_action_value, item.points.toString()), HtmlCompat.FROM_HTML_MODE_LEGACY)
            if (item.name == PointActionName.TRACK_CARE_TASK) {
                clClickAction.visible()
                textViewPlainAction.gone()
                textViewClickAction.text = item.title
                // The listener passes item.name, which inside this branch is always
                // TRACK_CARE_TASK.
                clClickAction.setOnClickListener {
                    clickListener.onDeepLinkClick(item.name)
                }
            } else {
                // A listener attached by an earlier TRACK_CARE_TASK binding stays on the
                // container, but a GONE view receives no clicks.
                clClickAction.gone()
                textViewPlainAction.visible()
                textViewPlainAction.text = item.title
            }
        }

    }
}
