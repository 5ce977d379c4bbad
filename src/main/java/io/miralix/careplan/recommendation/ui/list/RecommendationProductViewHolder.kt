/*
 * Binds a Product recommendation into an expandable card row of a RecyclerView list. bind sets the
 * card header and the product expanded layout, and only then reads the expanded view.
 * bindExpandedProduct fills that view's body text, optional purchase tile, status bar and chat
 * button. Taps are routed to the adapter's OnRecommendationItemClick together with the bound
 * Product.
 */
package io.miralix.careplan.recommendation.ui.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.careplan.recommendation.domain.Product
import io.miralix.careplan.recommendation.domain.RecommendationStatus
import io.miralix.careplan.recommendation.ui.RecommendationUiExtensions.setRecurringText
import io.miralix.careplan.recommendation.ui.customviews.ButtonDestination
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardProductView
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardView
import io.miralix.careplan.recommendation.ui.customviews.RecommendationStatusBarView
import io.miralix.careplan.recommendation.ui.list.RecommendationItemAdapter.OnRecommendationItemClick
import io.miralix.common.setClickBounce
import io.miralix.common.gone
import kotlin.collections.first

class RecommendationProductViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    /**
     * Looked up once per holder and reused on every bind as RecyclerView recycles this holder for
     * other products.
     */
    private val cardProduct: RecommendationCardView = item.findViewById(R.id.cardRecommendation)

    fun bind(product: Product, clickListener: OnRecommendationItemClick) {
        cardProduct.run {
            setIsExpandable(true)
            setHeaderText(product.title)
            setExpandedViewLayout(R.layout.view_careplan_recommendation_product_expanded)
            // getExpandedView returns a nullable View; when it is null, bindExpandedProduct
            // returns at once and the card keeps only its header.
            bindExpandedProduct(cardProduct.getExpandedView(), product, clickListener)
        }
    }

    private fun bindExpandedProduct(view: View?, product: Product, clickListener: OnRecommendationItemClick) {
        if (view == null) return

        view.run {
            // Each child is typed nullable, so a layout lacking one of these ids makes the
            // matching step below a no-op instead of throwing.
            val expandedRecommendationBody: TextView? = findViewById(R.id.expandedRecommendationBody)

            val recommendationStatusBar: RecommendationStatusBarView? = findViewById(R.id.expandedRecommendationStatusBarView)

            val expandedProductRecommendationView: RecommendationCardProductView? = findViewById(R.id.expandedProductRecommendationView)

            val expandedRecommendationBodyChatButton: LinearLayout? = findViewById(R.id.expandedRecommendationBodyChatButton)


            expandedRecommendationBody?.text = product.description

            // Hidden when there is nothing to sell or the recommendation is SKIPPED or EXPIRED.
            // Otherwise only the first product is shown: with three products, only products[0]
            // reaches setProduct and the PURCHASE click.
            if (product.products.isEmpty() || product.status == RecommendationStatus.SKIPPED || product.status == RecommendationStatus.EXPIRED) {
                expandedProductRecommendationView?.gone()
            } else {
                expandedProductRecommendationView?.setProduct(product.products.first())
                expandedProductRecommendationView?.setClickListener(clickListener, product, ButtonDestination.PURCHASE)
            }

            recommendationStatusBar?.setRecurringText(product)

            // setOnClickListener replaces any listener from an earlier bind, so a recycled holder
            // reports the product it currently shows.
            expandedRecommendationBodyChatButton?.setOnClickListener { clickListener.onToChatClicked(product) }
            expandedRecommendationBodyChatButton?.setClickBounce()
        }
    }
}
