/*
 * Lists subscription plans in a RecyclerView, inflating one item per entry of subsList. Each bind
 * fills in the price, an optional breakdown, a background for the selected state, a sliding promo
 * label for two plan IDs and a trial label, then attaches a tap handler. Taps on unselected plans
 * go to the SubscriptionPlanListener. The adapter never changes selected flags itself, so they
 * only change when subsList is changed or replaced elsewhere.
 */
package io.miralix.signup

import android.animation.ObjectAnimator
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.signup.domain.Subscription

internal class SubscriptionsAdapter(var subsList: List<Subscription>) :
    RecyclerView.Adapter<SubscriptionsAdapter.ViewHolder>() {

    /**
     * Read on every tap, so tapping before setSubscriptionPlanListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var subscriptionPlanListener: SubscriptionPlanListener

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int):
            ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_premium_subscription_sign_up,
                viewGroup,
                false
            )
        )
    }

    fun setSubscriptionPlanListener(subscriptionPlanListener: SubscriptionPlanListener) {
        this.subscriptionPlanListener = subscriptionPlanListener
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Hidden on every bind, so no item from this adapter shows the win-back label.
        gone(viewHolder.textSubsWinBackPromo)
        viewHolder.textSubsPrice.text = subsList[position].price
        // A null breakdown hides the view, and a non-null one shows it with its text. This way a
        // recycled view never keeps a stale breakdown.
        subsList[position].priceBreakdown?.let {
            visible(viewHolder.textSubsPriceBreakdown)
            viewHolder.textSubsPriceBreakdown.text = it
        } ?: run {
            gone(viewHolder.textSubsPriceBreakdown)
        }
        if (subsList[position].selected) {
            viewHolder.root.setBackgroundResource(R.drawable.background_subscription_selected)
        } else {
            viewHolder.root.setBackgroundResource(R.drawable.background_subscription_unselected)
        }
        // Only these two plan IDs get the promo. All other plans make it invisible, which keeps
        // its layout space.
        if (subsList[position].subID == "telehealth_annual_ft_79"
            || subsList[position].subID == "telehealth_annual_79"
        ) {
            visible(viewHolder.textSubsPromo)
            // Slide the promo label sideways with an overshoot
            val density = viewHolder.root.context.resources.displayMetrics
            val dp = 122.toFloat()
            // Converts 122 dp to pixels by screen density, e.g. 244 px at density 2.0.
            val offSet = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, density)
            val animation =
                ObjectAnimator.ofFloat(viewHolder.textSubsPromo, "translationX", offSet)
            animation.duration = 500
            // Overshoots past the offset before settling, over 500 ms.
            animation.interpolator = OvershootInterpolator()
            animation.start()
        } else {
            invisible(viewHolder.textSubsPromo)
        }

        // The trial label is set invisible rather than gone, so the item's layout stays the same
        // size.
        if (subsList[position].isFreeTrial) {
            visible(viewHolder.textSubsTrialPeriod)
        } else {
            invisible(viewHolder.textSubsTrialPeriod)
        }

        setOnClickListener(subsList[position], viewHolder)
    }

    private fun setOnClickListener(subscription: Subscription, viewHolder: ViewHolder) {
        viewHolder.root.setOnClickListener {
            // The handler captures this bind's Subscription, so tapping an already selected plan
            // does nothing.
            if (!subscription.selected) {
                subscriptionPlanListener.onSubscriptionPlanSelected(subscription)
            }
        }
    }

    override fun getItemCount(): Int = subsList.size

    /**
     * Looks up each child view once, when the holder is created, so every bind reuses the
     * references.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: ConstraintLayout = view.findViewById(R.id.root)
        val textSubsPrice: TextView = view.findViewById(R.id.textSubsPrice)
        val textSubsPromo: TextView = view.findViewById(R.id.textSubsPromo)
        val textSubsPriceBreakdown: TextView = view.findViewById(R.id.textSubsPriceBreakdown)
        val textSubsWinBackPromo: TextView = view.findViewById(R.id.textSubsWinBackPromo)
        val textSubsTrialPeriod: TextView = view.findViewById(R.id.textSubsTrialPeriod)

    }
}
