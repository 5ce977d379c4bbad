/*
 * Displays a product card with name, price and image, filled from a DomainEverydayWellnessProduct.
 * The constructor inflates the card layout and caches its child views, among them a nested
 * RecommendationActionButtonView; setProduct then writes a product into those views.
 */
package io.miralix.careplan.recommendation.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.everydaywellness.domain.DomainEverydayWellnessProduct

class RecommendationCardProduct : ConstraintLayout {

    private lateinit var textViewProductName: TextView
    private lateinit var texViewPrice: TextView
    private lateinit var imageProduct: ImageView
    private lateinit var buttonBuy: RecommendationActionButtonView

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        initView(context)
        if (attributeSet != null) {
            initAttributes(context, attributeSet)
        }
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.view_careplan_product_card, this)

        textViewProductName = findViewById(R.id.textViewProductName)
        // This id comes from the com.miralix.fuzzy R class, not from the app's own R.
        texViewPrice = findViewById(com.miralix.fuzzy.R.id.textViewPrice)
        imageProduct = findViewById(R.id.imageProduct)
        buttonBuy = findViewById(R.id.buttonBuy)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setAttributes()
    }

    private fun initAttributes(context: Context, attributeSet: AttributeSet?) {
    }

    private fun setAttributes() {
    }

    fun setProduct(product: DomainEverydayWellnessProduct) {
        // Each call overwrites the previous product's name, price and image.
        textViewProductName.text = product.title
        findViewById<TextView>(R.id.textViewPrice).text = product.price
        // Glide loads imageUrl asynchronously into imageProduct, tied to this view's lifecycle,
        // while name and price appear at once.
        Glide.with(this)
            .load(product.imageUrl)
            .into(imageProduct)
    }
}
