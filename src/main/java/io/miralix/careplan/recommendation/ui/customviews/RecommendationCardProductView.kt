/*
 * Shows one recommended product as a card. setProduct fills in the name, a dollar-prefixed price
 * and an image loaded by Glide, and setClickListener passes the buy button's secondary action to
 * the list adapter's callback along with the item and destination it was bound with. The child
 * views are inflated and looked up once in init, so both setters can be called again whenever a
 * list rebinds the card.
 */
package io.miralix.careplan.recommendation.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import io.miralix.R
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.domain.RecommendationProduct
import io.miralix.careplan.recommendation.ui.list.RecommendationItemAdapter

class RecommendationCardProductView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {
    /**
     * Assigned in initView, which runs from init before any public method can be called.
     */
    private lateinit var textViewProductName: TextView
    private lateinit var texViewPrice: TextView
    private lateinit var imageProduct: ImageView
    private lateinit var buttonBuy: RecommendationActionButtonView

    init {
        initView(context)

        attributeSet?.let {
            initAttributes(context, it)
        }
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.view_careplan_product_card, this)
        textViewProductName = findViewById(R.id.textViewProductName)
        texViewPrice = findViewById(com.miralix.fuzzy.R.id.textViewPrice)
        imageProduct = findViewById(R.id.imageProduct)
        buttonBuy = findViewById(R.id.buttonBuy)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun setProduct(product: RecommendationProduct) {
        textViewProductName.text = product.title
        // The price is shown as a dollar sign followed by the value's string form, so a price of
        // 12.5 becomes "$12.5" with no rounding or padding.
        findViewById<TextView>(R.id.textViewPrice).text = "$${product.price}"
        // Glide ties the request to this view's lifecycle, and a new load into the same ImageView
        // replaces any pending one.
        Glide.with(this)
            .load(product.variantImageUrl)
            .into(imageProduct)
    }

    fun setClickListener(
        clickListener: RecommendationItemAdapter.OnRecommendationItemClick,
        item: Recommendation,
        destination: ButtonDestination
    ) {
        // The anonymous listener captures item and destination, so the callback reports the values
        // passed in this call.
        buttonBuy.setClickListeners(object :
            RecommendationActionButtonView.RecommendationActionButtonClickListeners {
            override fun onPrimaryActionButtonClick() {
            }
            override fun onSecondaryActionButtonClick() {
                clickListener.onSecondaryActionClick(item, destination)
            }
        })
    }
}
