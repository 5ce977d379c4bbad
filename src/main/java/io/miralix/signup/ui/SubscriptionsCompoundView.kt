/*
 * Custom layout that combines a plan list, a fixed upsell list, a loading overlay, a terms link
 * and a start-free-trial button. The init block inflates the layout into this view, looks up the
 * child views, attaches both RecyclerViews and wires the click handlers. Callers must assign both
 * listener properties before calling setData or letting the user tap, since they are lateinit and
 * reading them earlier throws. setData swaps a new plan list into the single adapter created at
 * construction and refreshes it.
 */
package io.miralix.signup.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.signup.SubscriptionPlanListener
import io.miralix.signup.SubscriptionsAdapter
import io.miralix.signup.domain.Subscription

class SubscriptionsCompoundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    /**
     * This is read only inside the click handlers, so it must be assigned before the first tap.
     */
    lateinit var subscriptionUpsellCtaListener: SubscriptionUpsellCtaListener
    lateinit var subscriptionPlanListener: SubscriptionPlanListener
    private val buttonStartFreeTrial: Button
    private val textTerms: TextView
    private val clLoadingContainer: ConstraintLayout
    private val rvSubscriptions: RecyclerView
    private val rvSubscriptionsUpsell: RecyclerView
    private var subsList: List<Subscription> = listOf()
    /**
     * The adapter starts with an empty list so the plan RecyclerView has an adapter from init
     * onward; setData refills this adapter instead of replacing it.
     */
    private var adapter: SubscriptionsAdapter = SubscriptionsAdapter(listOf())

    init {
        inflate(context, R.layout.layout_subscriptions_compound, this)
        textTerms = findViewById(R.id.textTerms)
        clLoadingContainer = findViewById(R.id.clLoadingContainer)
        buttonStartFreeTrial = findViewById(R.id.buttonStartFreeTrial)
        rvSubscriptions = findViewById(R.id.rvPremiumProducts)
        rvSubscriptionsUpsell = findViewById(R.id.rvSubscriptionsUpsell)
        setupSubscriptionsUpsellRecyclerView()
        setupSubscriptionsRecyclerView()
        setOnClickListeners()
    }

    /**
     * The default of false hides the overlay, so isLoading() with no argument hides it.
     */
    fun isLoading(
        show: Boolean = false
    ) {
        clLoadingContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setOnClickListeners() {
        textTerms.setOnClickListener {
            subscriptionUpsellCtaListener.onTermsAndConditionsCtaClick()
        }
        buttonStartFreeTrial.setOnClickListener {
            subscriptionUpsellCtaListener.onStartFreeTrialCtaClick()
        }
    }

    private fun setupSubscriptionsUpsellRecyclerView() {
        val manager = LinearLayoutManager(context)
        val upSellList = resources.getStringArray(R.array.subscriptions_upsell_list)
        rvSubscriptionsUpsell.adapter = SubscriptionUpsellAdapter(upSellList)
        rvSubscriptionsUpsell.layoutManager = manager
    }

    fun setData(
        subsList: List<Subscription>
    ) {
        this.subsList = subsList
        adapter.subsList = subsList
        // The listener is passed on every call, so calling setData before subscriptionPlanListener
        // is assigned throws UninitializedPropertyAccessException.
        adapter.setSubscriptionPlanListener(subscriptionPlanListener = subscriptionPlanListener)
        // No diff is computed, so every row is rebound.
        adapter.notifyDataSetChanged()
    }

    private fun setupSubscriptionsRecyclerView() {
        val manager = LinearLayoutManager(context)
        rvSubscriptions.adapter = adapter
        rvSubscriptions.layoutManager = manager
    }
}
