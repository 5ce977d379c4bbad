/*
 * Shows a list of image source strings as RecyclerView rows, one row per string.
 * onCreateViewHolder inflates the order item layout, and onBindViewHolder loads the string at that
 * position into the row's image through Glide.
 */
package io.miralix.adapter.tracker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import io.miralix.R

class OrderHistoryItemAdapter(
    private val items: List<String>,
    private val context: Context
) : RecyclerView.Adapter<OrderHistoryItemAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are nullable, so a layout without either id still binds without crashing. The
         * recurring view is looked up but never set during binding.
         */
        val image: ImageView? = itemView.findViewById(R.id.itemImage)
        val recurring: ImageView? = itemView.findViewById(R.id.itemRecurring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_history_order_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.image?.let { image ->
            Glide.with(context.applicationContext).load(item).into(image)
        }
    }

}
