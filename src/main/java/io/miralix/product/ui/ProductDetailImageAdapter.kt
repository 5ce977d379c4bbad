/*
 * Binds a fixed list of variant images into RecyclerView rows, loading each URL with Glide and
 * center-cropping it. A row shows at half opacity when its image is marked selected. Tapping a row
 * marks its image selected, dims it and reports the row position to the listener. The adapter
 * never sets isSelected back to false.
 */
package io.miralix.product.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.chat.domain.messages.DomainProductVariantImage

class ProductDetailImageAdapter(
    private val productDetailImageList: List<DomainProductVariantImage> = emptyList(),
    private val productDetailImageListener: ProductDetailImageListener,
) :
    RecyclerView.Adapter<ProductDetailImageAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageProductDetailItem: ImageView = itemView.findViewById(R.id.imageProductDetailItem)
        fun bind(productVariantImage: DomainProductVariantImage, listener: ProductDetailImageListener) {
            Glide.with(itemView.context)
                .load(productVariantImage.imageUrl)
                .centerCrop()
                .into(imageProductDetailItem)
            // Alpha is reset on every bind because recycled views keep the previous row's alpha,
            // which would otherwise show a stale dimmed state.
            imageProductDetailItem.alpha = if (productVariantImage.isSelected) 0.5f else 1.0f
            imageProductDetailItem.setOnClickListener {
                imageProductDetailItem.alpha = 0.5f
                productVariantImage.isSelected = true
                // The position is read when the click happens, so it follows the holder's current
                // position and may be NO_POSITION (-1) if the holder is detached.
                listener.selectProductDetailImage(adapterPosition)
            }

        }
    }

    interface ProductDetailImageListener {
        fun selectProductDetailImage(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false so RecyclerView adds the view itself, while parent still supplies
        // layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image_product_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(productDetailImageList[position], productDetailImageListener)
    }

    override fun getItemCount(): Int {
        return productDetailImageList.size
    }
}
