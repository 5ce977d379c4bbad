/*
 * Shows each string of a fixed array as one row of the subscription upsell list, inflating
 * item_subscription_upsell for every row.
 */
package io.miralix.signup.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R

class SubscriptionUpsellAdapter(private val upsellList: Array<String>) :
    RecyclerView.Adapter<SubscriptionUpsellAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is looked up once per holder, so binding only sets text.
         */
        val textView: TextView = itemView.findViewById(R.id.textUpsellItem)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_subscription_upsell, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // RecyclerView passes positions from 0 until getItemCount, so the index stays in range.
        viewHolder.textView.text = upsellList[position]
    }

    override fun getItemCount(): Int {
        // An array's size cannot change, so the row count is fixed for the adapter's life.
        return upsellList.size
    }
}
