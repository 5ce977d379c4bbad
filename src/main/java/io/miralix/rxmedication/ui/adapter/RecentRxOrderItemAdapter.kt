/*
 * Shows recent prescription orders as rows with a heading, a status title, an optional status bar
 * image and an optional description. The string and drawable resource ids come from the domain
 * item itself (mainTitle, descriptionTitle, drawableStatusBar). The item's displayStatusBar,
 * displayDescriptionTitle and isDeliveredStatus decide which parts show. Unlike the prescription
 * adapter, it takes no click callback.
 */
package io.miralix.rxmedication.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.rxmedication.domain.DomainRecentRxOrder
import io.miralix.utils.fromUTCToRxOrderCard

class RecentRxOrderItemAdapter(
    private var recentRxOrderItems: List<DomainRecentRxOrder>,
) : RecyclerView.Adapter<RecentRxOrderItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_rx_recent_order, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(recentRxOrderItems[position])
    }

    override fun getItemCount() = recentRxOrderItems.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val descriptionTitle: TextView = view.findViewById(R.id.textDescriptionTitle)
        private val textTitle: TextView = view.findViewById(R.id.textTitle)
        private val textDescription: TextView = view.findViewById(R.id.textDescription)
        private val imageOrderStatus: ImageView = view.findViewById(R.id.imageOrderStatusBar)

        fun bind(domainRecentRxOrder: DomainRecentRxOrder) {

            // A non-empty order number fills the heading's format string with a leading '#', so
            // "123" is passed as "#123". An empty one makes the product name the heading.
            if (domainRecentRxOrder.orderNumber.isNotEmpty()) {
                descriptionTitle.text =
                    itemView.context.resources.getString(
                        R.string.rx_recent_order_title_ordered_date,
                        "#${domainRecentRxOrder.orderNumber}"
                    )
            } else {
                descriptionTitle.text = domainRecentRxOrder.productName
            }

            // mainTitle is used as a string resource id, not as literal text.
            textTitle.text = itemView.context.resources.getString(domainRecentRxOrder.mainTitle)

            if (domainRecentRxOrder.displayStatusBar()) {
                visible(imageOrderStatus)
                // The drawable is set on every bind, so a recycled row never shows an earlier
                // item's status bar.
                imageOrderStatus.setImageDrawable(
                    AppCompatResources.getDrawable(
                        itemView.context, domainRecentRxOrder.drawableStatusBar
                    )
                )
            } else {
                gone(imageOrderStatus)
            }

            if (domainRecentRxOrder.displayDescriptionTitle()) {
                visible(textDescription)
                // For delivered orders, descriptionTitle is a format string filled with the
                // delivered date converted by fromUTCToRxOrderCard. An empty delivered date hides
                // the description even though it was just made visible. For other statuses the
                // resource is used as plain text with no argument.
                if (domainRecentRxOrder.isDeliveredStatus()) {
                    if (domainRecentRxOrder.deliveredDate.isEmpty()) {
                        gone(textDescription)
                    } else {
                        textDescription.text = itemView.context.resources.getString(
                            domainRecentRxOrder.descriptionTitle,
                            fromUTCToRxOrderCard(domainRecentRxOrder.deliveredDate)
                        )
                    }
                } else {
                    textDescription.text =
                        itemView.context.resources.getString(domainRecentRxOrder.descriptionTitle)
                }
            } else {
                gone(textDescription)
            }
        }
    }

}
