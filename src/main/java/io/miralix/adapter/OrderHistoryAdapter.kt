/*
 * Shows each DomainOrder as a row that holds an "Ordered" date line, a horizontal strip of product
 * images and a details icon that opens the first line item's product URL in WebViewActivity.
 * Setting orderList, directly or through setOrderList, replaces the data and redraws every row.
 * All the nested image lists share one view pool, so image views can be reused from one order's
 * strip in another.
 */
package io.miralix.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.activity.webview.WebViewActivity
import io.miralix.adapter.tracker.OrderHistoryItemAdapter
import io.miralix.common.toWeekdayMonthDayYear
import io.miralix.order.DomainOrder

class OrderHistoryAdapter(private val context: Context) : RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder>() {

    /**
     * Given to every nested RecyclerView in onBindViewHolder, so image item views are reused
     * across rows instead of each row's strip inflating its own.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    var orderList: List<DomainOrder> = emptyList()
        set(value) {
            field = value
            // Redraws every row with no diffing, even if only one order changed.
            notifyDataSetChanged()
        }
    /**
     * Needed because the property's generated setter already has the JVM signature
     * setOrderList(List), and the two would clash without a distinct JVM name.
     */
    @JvmName("setOrderList_2") fun setOrderList(value: List<DomainOrder>) { orderList = value }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val orderStatus: TextView = itemView.findViewById(R.id.orderStatus)
        val deliveryStatus: TextView = itemView.findViewById(R.id.deliveryStatus)
        var orderItemRecycler: RecyclerView = itemView.findViewById(R.id.orderItemRecycler)
        var orderDetails: ImageView = itemView.findViewById(R.id.orderDetails)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_history_order, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return orderList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = orderList[position]

        // When orderedDate is null, the row reads "Ordered " with nothing after it.
        holder.orderStatus.text = "Ordered ${order.orderedDate?.toWeekdayMonthDayYear() ?: ""}"

        val recyclerView = holder.orderItemRecycler
        // A fresh manager is made on each bind, because one LayoutManager cannot be attached to
        // more than one RecyclerView at a time.
        val layoutManager = LinearLayoutManager(
            recyclerView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        // Set again on every bind so the click uses the order now in this row, not one from an
        // earlier bind. It expects lineItems to be non-empty, because first() throws on an empty
        // list.
        holder.orderDetails?.setOnClickListener {
            val intent = Intent(this.context, WebViewActivity::class.java)
            intent.putExtra("URL", order.lineItems.first().productUrl)
            context.startActivity(intent)
        }

        recyclerView.apply {
            this.layoutManager = layoutManager
            // A new item adapter is built on each bind from this order's productImages.
            adapter = OrderHistoryItemAdapter(order.productImages, recyclerView.context)
            setRecycledViewPool(viewPool)
        }
    }
}
