/*
 * RecyclerView adapter that shows premium products in one of two row layouts, chosen by the
 * useCase passed to the constructor. onCreateViewHolder inflates the sign-up row for
 * SIGN_UP_USE_CASE and the gate card for any other value, and onBindViewHolder casts each holder
 * to the type matching that same useCase. Because useCase is fixed at construction, every holder
 * the adapter creates matches that cast. updateProductList replaces the whole list, and each
 * holder's bind paints one PremiumProductEntity and forwards clicks on its root view to the
 * listener for its layout.
 */
package io.miralix.purchase.ui

import android.animation.ObjectAnimator
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.toDp
import io.miralix.common.visible
import io.miralix.purchase.domain.PremiumProductBillingCycle
import io.miralix.purchase.domain.PremiumProductEntity

/**
 * @param useCase where we are using it. Use [SIGN_UP_USE_CASE] for sign up.
 * use the defined constants.
 */
class PremiumFuzzyProductAdapter(
    private val useCase: Int,
    private val onGateProductClickListener: PremiumFuzzyProductGateViewHolder.OnGateProductClickListener? = null,
    private val premiumProductClickListener: PremiumFuzzyProductSignUpViewHolder.PremiumProductClickListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so no rows are shown until updateProductList is called.
     */
    private var fuzzyProductsList: List<PremiumProductEntity> = emptyList()

    /**
     * Keeps the given list and redraws every row; notifyDataSetChanged gives no per-item change
     * animations.
     */
    fun updateProductList(list: List<PremiumProductEntity>) {
        this.fuzzyProductsList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (useCase == SIGN_UP_USE_CASE) {
            val inflater =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_premium_subscription_sign_up,
                    parent,
                    false
                )
            PremiumFuzzyProductSignUpViewHolder(inflater)
        } else {
            val inflater =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_play_store_gate_product,
                    parent,
                    false
                )
            PremiumFuzzyProductGateViewHolder(inflater)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val fuzzyProductEntity = fuzzyProductsList[position]

        when (useCase) {
            SIGN_UP_USE_CASE -> (holder as PremiumFuzzyProductSignUpViewHolder).bind(
                fuzzyProductEntity,
                premiumProductClickListener
            )
            PRODUCT_GATE_USE_CASE -> (holder as PremiumFuzzyProductGateViewHolder).bind(
                fuzzyProductEntity,
                onGateProductClickListener
            )
        }
    }

    override fun getItemCount(): Int {
        return fuzzyProductsList.size
    }

    /**
     * Row for the sign-up plan picker: description text, a selected or unselected background, an
     * annual promo badge and a free-trial label.
     */
    class PremiumFuzzyProductSignUpViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val root = itemView.findViewById<ConstraintLayout>(R.id.root)
        private val subsPromo = itemView.findViewById<TextView>(R.id.textSubsPromo)
        private val subsPromoWinBack = itemView.findViewById<TextView>(R.id.textSubsWinBackPromo)
        private val subsPrice = itemView.findViewById<TextView>(R.id.textSubsPrice)
        private val subsPriceBreakdown = itemView.findViewById<TextView>(R.id.textSubsPriceBreakdown)
        private val subsTrial = itemView.findViewById<TextView>(R.id.textSubsTrialPeriod)

        fun bind(
            productEntity: PremiumProductEntity,
            premiumProductClickListener: PremiumProductClickListener?,
        ) {
            // The win-back promo and the price breakdown are hidden for every product, so only the
            // description and the badges show.
            with(subsPromoWinBack) {
                gone()
            }
            subsPrice.text = productEntity.signUpDescription
            subsPriceBreakdown.gone()
            // The background is set on both branches because a recycled holder keeps whatever the
            // previous row set, and the caller shows a new selection by passing entities with
            // updated selected flags.
            if (productEntity.selected) {
                root.setBackgroundResource(R.drawable.background_subscription_selected)
            } else {
                root.setBackgroundResource(R.drawable.background_subscription_unselected)
            }

            // For annual plans the promo badge slides 122dp along X with an overshoot over 500 ms,
            // converting dp to pixels with the screen density; the animation runs again on every
            // bind, including rebinds after updateProductList.
            if (productEntity.billingCycle == PremiumProductBillingCycle.ANNUAL) {
                subsPromo.visible()
                val density = root.context.resources.displayMetrics
                val px =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 122f, density)
                val animator = ObjectAnimator.ofFloat(subsPromo, "translationX", px)
                    .apply {
                        duration = 500
                        interpolator = OvershootInterpolator()
                        start()
                    }
            } else {
                subsPromo.invisible()
            }

            // invisible rather than gone keeps the trial label's space in the layout when it is
            // hidden.
            if (productEntity.isFreeTrial) {
                subsTrial.visible()
            } else {
                subsTrial.invisible()
            }

            // A fresh listener is set on each bind so a recycled row reports its current product;
            // with a null listener the click does nothing.
            root.setOnClickListener {
                premiumProductClickListener?.onPremiumProductClicked(productEntity)
            }
        }

        interface PremiumProductClickListener {
            fun onPremiumProductClicked(product: PremiumProductEntity)
        }
    }

    /**
     * Card for the product gate: icon, title, description and an optional best-value tag that
     * changes the title's top margin.
     */
    class PremiumFuzzyProductGateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconProduct = itemView.findViewById<ImageView>(R.id.iconProduct)
        private val textBestValue = itemView.findViewById<TextView>(R.id.textBestValue)
        private val textTitle = itemView.findViewById<TextView>(R.id.textTitle)
        private val textDescription = itemView.findViewById<TextView>(R.id.textDescription)
        private val root = itemView.findViewById<CardView>(R.id.root)

        fun bind(
            productEntity: PremiumProductEntity,
            onGateProductClickListener: OnGateProductClickListener?,
        ) {
            iconProduct.setImageResource(productEntity.drawableRes)
            textTitle.text = productEntity.title
            textDescription.text = productEntity.description
            // Example: a best-value product gets a 4dp top margin below the visible tag, while
            // other products get 16dp because the tag is gone.
            if (productEntity.isBestValue) {
                textBestValue.visible()
                setTitleMargin(4)
            } else {
                textBestValue.gone()
                setTitleMargin(16)
            }
            root.setOnClickListener {
                onGateProductClickListener?.onProductSelected(productEntity)
            }
        }

        /**
         * Left and right margins stay 16dp and the bottom margin 0; the params are assigned back
         * to the view so that the layout picks up the change.
         */
        private fun setTitleMargin(topMarginDp: Int) {
            val params: ConstraintLayout.LayoutParams =
                textTitle.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(
                16.toDp(),
                topMarginDp.toDp(),
                16.toDp(),
                0
            )
            textTitle.layoutParams = params
        }

        interface OnGateProductClickListener {
            fun onProductSelected(fuzzyProductEntity: PremiumProductEntity)
        }
    }
}

const val SIGN_UP_USE_CASE = 1
const val PRODUCT_GATE_USE_CASE = 2
