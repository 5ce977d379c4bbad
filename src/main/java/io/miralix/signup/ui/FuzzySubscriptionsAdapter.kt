/*
 * Renders each DomainFuzzySubscription as a selectable plan row in one of two modes: a regular
 * mode and a win-back mode. onBindViewHolder passes the row's item, the shared listener and the
 * adapter-wide isWinBack flag to FuzzyViewHolder.bind. bind paints the selection background, fills
 * prices for the chosen mode, then adjusts the promo labels. A tap sends that row's subscription
 * back through SubscriptionPlanListener. Prices arrive as display strings, and the monthly figures
 * come from their digits only.
 */
package io.miralix.signup.ui

import android.animation.ObjectAnimator
import android.graphics.Paint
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
import io.miralix.signup.SubscriptionPlanListener
import io.miralix.signup.domain.DomainFuzzySubscription

/**
 * subsList and isWinBack are read only when rows bind, so reassigning them does not redraw rows
 * that are already shown.
 */
class FuzzySubscriptionsAdapter(
    var subsList: List<DomainFuzzySubscription>,
    private val subscriptionPlanListener: SubscriptionPlanListener,
    var isWinBack: Boolean = false
) :
    RecyclerView.Adapter<FuzzySubscriptionsAdapter.FuzzyViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FuzzyViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val inflater = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.item_premium_subscription_sign_up,
            viewGroup,
            false
        )
        return FuzzyViewHolder(inflater)
    }

    override fun onBindViewHolder(viewHolder: FuzzyViewHolder, position: Int) {
        viewHolder.bind(subsList[position], subscriptionPlanListener, isWinBack)
    }

    override fun getItemCount() = subsList.size

    class FuzzyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder and reused on every later bind of a recycled
         * row.
         */
        private val root = view.findViewById<ConstraintLayout>(R.id.root)
        private val textSubsPrice = view.findViewById<TextView>(R.id.textSubsPrice)
        private val textSubsWinBackPromo = view.findViewById<TextView>(R.id.textSubsWinBackPromo)
        private val textSubsPromo = view.findViewById<TextView>(R.id.textSubsPromo)
        private val textSubsPriceWinBack = view.findViewById<TextView>(R.id.textSubsPriceWinBack)
        private val textOriginalPriceWinBack =
            view.findViewById<TextView>(R.id.textOriginalPriceWinBack)
        private val textSubsTrialPeriod = view.findViewById<TextView>(R.id.textSubsTrialPeriod)
        private val textSubsTrialWinBackPeriod =
            view.findViewById<TextView>(R.id.textSubsTrialWinBackPeriod)
        private val textSubsPriceBreakdown = view.findViewById<TextView>(R.id.textSubsPriceBreakdown)

        fun bind(
            sub: DomainFuzzySubscription,
            subscriptionPlanListener: SubscriptionPlanListener,
            isWinBack: Boolean
        ) {

            setSelectedBackground(sub.isSelected)
            if (isWinBack) {
                setWinBackPrice(sub)
            } else {
                setPriceViews(sub)
            }

            // This runs after the mode-specific setup, so its visibility changes to the promo
            // labels take precedence over the earlier ones.
            handlePriceViews(sub.originalPrice, isWinBack)

            // Each bind replaces the listener, so a recycled row reports the subscription it
            // currently shows.
            root.setOnClickListener {
                subscriptionPlanListener.onFuzzySubscriptionPlanSelected(
                    sub
                )
            }
        }

        private fun setPriceViews(sub: DomainFuzzySubscription) {
            // A holder may last have been bound in win-back mode, so that mode's views are hidden
            // first.
            textSubsPriceWinBack.invisible()
            textOriginalPriceWinBack.invisible()
            textSubsTrialWinBackPeriod.invisible()


            // The digits are read as cents: "$59.99" becomes 5999f. A price with no digits makes
            // toFloat throw NumberFormatException.
            val realPrice = sub.price.filter { it.isDigit() }.toFloat()
            val originalPrice =
                sub.originalPrice?.filter { it.isDigit() }?.toFloat() ?: realPrice

            textSubsPromo.isAllCaps = false

            if (sub.discountPercentage != null) {
                textSubsPromo.text = sub.discountPercentage
            } else {
                textSubsPromo.gone()
            }

            // Assignment replaces every existing paint flag rather than adding strike-through to
            // them.
            textSubsPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

            textSubsPrice.text = sub.originalPrice


            if (sub.freeTrial) {
                textSubsTrialPeriod.visible()
            } else {
                textSubsTrialPeriod.gone()
            }

            // Cents are converted to dollars and then split over 12 months: 5999 / 100 / 12 =
            // 4.999…, which formats as "5.00".
            val annualPrice = String.format("%.2f", ((realPrice / 100) / 12))
            // In "$$annualPrice", the first $ is literal, so the text reads like "$59.99 Annual
            // ($5.00)".
            textSubsPriceBreakdown.text =
                sub.price + " Annual" + " ($$annualPrice)"
        }

        private fun setWinBackPrice(sub: DomainFuzzySubscription) {
            // This hides the regular-mode views that a recycled holder may still show.
            textSubsPrice.invisible()
            textSubsPriceBreakdown.invisible()
            textSubsTrialPeriod.gone()
            textSubsPriceWinBack.visible()
            textOriginalPriceWinBack.visible()
            textSubsTrialWinBackPeriod.visible()

            val realPrice = sub.price.filter { it.isDigit() }.toFloat()
            val originalPrice =
                sub.originalPrice?.filter { it.isDigit() }?.toFloat() ?: realPrice

            textSubsWinBackPromo.isAllCaps = false
            textSubsPriceWinBack.text = sub.price + "/yr  "
            if (sub.originalPrice != null) {
                // The or() keeps the view's existing paint flags and adds strike-through.
                textOriginalPriceWinBack.paintFlags = textOriginalPriceWinBack.paintFlags.or(
                    Paint.STRIKE_THRU_TEXT_FLAG
                )

                textOriginalPriceWinBack.text = sub.originalPrice
            } else {
                textOriginalPriceWinBack.text = ""
            }

            // Without a discount label, the promo text falls back to a default string resource.
            textSubsWinBackPromo.text = sub.discountPercentage ?: textOriginalPriceWinBack.context.getText(
                R.string.subscription_promo_default)

            val annualPrice = String.format("%.2f", ((realPrice / 100) / 12))

            // This uses the same cents-to-monthly arithmetic as the regular mode, for example
            // "($5.00/month)".
            textSubsTrialWinBackPeriod.text = "($$annualPrice/month)"
        }

        private fun setSelectedBackground(selected: Boolean) {
            if (selected) {
                root.setBackgroundResource(R.drawable.background_subscription_selected)
            } else {
                root.setBackgroundResource(R.drawable.background_subscription_unselected)
            }
        }

        private fun handlePriceViews(originalPrice: String?, isWinBack: Boolean) {
            if (originalPrice != null) {
                if (!isWinBack) {
                    textSubsPromo.visible()
                    // 122dp is converted for the screen density, so at density 2.0 it becomes
                    // 244px.
                    val distanceInPixels: Float =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 122f,
                            root.context.resources.displayMetrics
                        )

                    // With a single value, the animator starts from the current translationX. A
                    // recycled row already at 244px therefore does not visibly move.
                    val slideAnimator = ObjectAnimator
                        .ofFloat(textSubsPromo, "translationX", distanceInPixels)
                        .setDuration(500)
                    slideAnimator.interpolator = OvershootInterpolator()
// Start the animation
                    slideAnimator.start()
                }

            } else {
                // Without an original price there is nothing to compare against, so both promo
                // labels are removed.
                textSubsPromo.gone()
                textSubsWinBackPromo.gone()
            }
        }

    }
}
