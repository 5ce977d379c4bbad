/*
 * Binds one product to a row: the name and preformatted price text, an image that Glide loads
 * asynchronously from the product URL, and a buy button that reports the product's external id and
 * title to the listener.
 */
package io.miralix.everydaywellness.ui

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.everydaywellness.domain.DomainEverydayWellnessProduct

class WellnessProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val buttonBuy: Button = itemView.findViewById(R.id.buttonBuy)
    val textViewName: TextView = itemView.findViewById(R.id.textViewName)
    val textViewPrice: TextView = itemView.findViewById(com.miralix.fuzzy.R.id.textViewPrice)
    val imageProduct: ImageView = itemView.findViewById(R.id.imageProduct)

    fun bind(
        product: DomainEverydayWellnessProduct,
        onWellnessItemSelectedListener: OnWellnessItemSelectedListener
    ) {
        textViewName.text = product.title
        textViewPrice.text = product.formattedPrice
        Glide.with(itemView.context)
            .load(product.imageUrl)
            .into(imageProduct)

        // The click listener is replaced on each bind so that a recycled row reports its current
        // product; a tap does nothing when externalProductId is null.
        buttonBuy.setOnClickListener {
            product.externalProductId?.let {
                onWellnessItemSelectedListener.onProductItemSelected(
                    it, product.title
                )
            }
        }
    }
}
