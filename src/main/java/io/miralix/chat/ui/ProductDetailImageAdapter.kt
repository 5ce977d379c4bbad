/*
 * Shows a product's variant images in a RecyclerView, dimming a selected image to half opacity and
 * reporting taps by position to a ProductDetailImageListener. The list is fixed when the adapter
 * is built. Selection lives in each DomainProductVariantImage's isSelected flag, so the adapter
 * keeps no selection state of its own.
 */
package io.miralix.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import io.miralix.R
import io.miralix.chat.domain.messages.DomainProductVariantImage

internal class ProductDetailImageAdapter(
    private val productDetailImageList: List<DomainProductVariantImage> = emptyList(),
    private val productDetailImageListener: ProductDetailImageListener
) : RecyclerView.Adapter<ProductDetailImageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_product_detail, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(productDetailImageList[position], productDetailImageListener)
    }

    override fun getItemCount(): Int = productDetailImageList.size

    internal class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val imageProductDetailItem: ImageView =
            view.findViewById(R.id.imageProductDetailItem)

        fun bind(
            productVariantImage: DomainProductVariantImage,
            listener: ProductDetailImageListener
        ) {
            Glide.with(itemView.context)
                .load(productVariantImage.imageUrl)
                .centerCrop()
                .into(imageProductDetailItem)
            // Opacity is set from the item's flag on every bind, so a recycled view shows its own
            // item's state and not the one it held before.
            imageProductDetailItem.alpha = when (productVariantImage.isSelected) {
                true -> 0.5f
                false -> 1f
            }
            // A tap only sets this item's flag and dims it; no other item's flag is cleared here.
            imageProductDetailItem.setOnClickListener {
                imageProductDetailItem.alpha = 0.5f
                productVariantImage.isSelected = true
                // adapterPosition is read at tap time, so the position reported is the item's
                // current one.
                listener.selectProductDetailImage(adapterPosition)
            }
        }
    }

    interface ProductDetailImageListener {
        fun selectProductDetailImage(position: Int)
    }
}
