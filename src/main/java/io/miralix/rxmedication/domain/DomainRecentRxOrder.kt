/*
 * Turns a recent prescription order's status into the Android resource ids and visibility flags a
 * status card needs. Every derived member is a custom getter or function that switches on status
 * at each call, so nothing is cached, and the other constructor fields, including the date
 * strings, are carried unparsed. The when expressions name every constant with no else branch, so
 * adding a DomainRxOrderStatus constant breaks compilation until each mapping is extended.
 */
package io.miralix.rxmedication.domain

import io.miralix.R

data class DomainRecentRxOrder(
    val status: DomainRxOrderStatus,
    val orderNumber: String,
    val orderDate: String,
    val submittedDate: String,
    val shippedDate: String,
    val deliveredDate: String,
    val productName: String
) : PetMedicationEntity() {

    /**
     * Only SUBMITTED, APPROVED and SHIPPED get their own image; the other four share the canceled
     * image, and they are exactly the states for which displayStatusBar returns false.
     */
    val drawableStatusBar: Int get() {
        return when (status) {
            DomainRxOrderStatus.SUBMITTED -> R.drawable.img_status_bar_submitted
            DomainRxOrderStatus.APPROVED -> R.drawable.img_status_bar_approved
            DomainRxOrderStatus.SHIPPED -> R.drawable.img_status_bar_shipped
            DomainRxOrderStatus.DELIVERED -> R.drawable.img_rx_order_canceled
            DomainRxOrderStatus.REFUNDED -> R.drawable.img_rx_order_canceled
            DomainRxOrderStatus.CANCELLED -> R.drawable.img_rx_order_canceled
            DomainRxOrderStatus.UNKNOWN -> R.drawable.img_rx_order_canceled
        }
    }

    /**
     * UNKNOWN reuses the canceled title rather than having one of its own.
     */
    val mainTitle: Int get() {
        return when (status) {
            DomainRxOrderStatus.SUBMITTED -> R.string.rx_recent_order_title_submitted
            DomainRxOrderStatus.APPROVED -> R.string.rx_recent_order_title_approved
            DomainRxOrderStatus.SHIPPED -> R.string.rx_recent_order_title_shipped
            DomainRxOrderStatus.DELIVERED -> R.string.rx_recent_order_title_delivered
            DomainRxOrderStatus.REFUNDED -> R.string.rx_recent_order_title_refunded
            DomainRxOrderStatus.CANCELLED -> R.string.rx_recent_order_title_canceled
            DomainRxOrderStatus.UNKNOWN -> R.string.rx_recent_order_title_canceled
        }
    }

    /**
     * True only for the three in-progress states that have a distinct status bar image.
     */
    fun displayStatusBar(): Boolean {
        return when (status) {
            DomainRxOrderStatus.SUBMITTED -> true
            DomainRxOrderStatus.APPROVED -> true
            DomainRxOrderStatus.SHIPPED -> true
            DomainRxOrderStatus.DELIVERED -> false
            DomainRxOrderStatus.REFUNDED -> false
            DomainRxOrderStatus.CANCELLED -> false
            DomainRxOrderStatus.UNKNOWN -> false
        }
    }

    /**
     * False only for UNKNOWN, even though descriptionTitle still yields an id in that case.
     */
    fun displayDescriptionTitle(): Boolean {
        return when (status) {
            DomainRxOrderStatus.SUBMITTED -> true
            DomainRxOrderStatus.APPROVED -> true
            DomainRxOrderStatus.SHIPPED -> true
            DomainRxOrderStatus.DELIVERED -> true
            DomainRxOrderStatus.REFUNDED -> true
            DomainRxOrderStatus.CANCELLED -> true
            DomainRxOrderStatus.UNKNOWN -> false
        }
    }

    fun isDeliveredStatus() = DomainRxOrderStatus.DELIVERED == status

    /**
     * DomainRxOrderStatus.getByName returns UNKNOWN for a null or unmatched name, so this is true
     * for any status string the enum does not recognize.
     */
    fun isUnknownStatus() = DomainRxOrderStatus.UNKNOWN == status

    /**
     * UNKNOWN resolves to the canceled description, matching mainTitle.
     */
    val descriptionTitle: Int get() {
        return when (status) {
            DomainRxOrderStatus.SUBMITTED -> R.string.rx_recent_order_description_submitted
            DomainRxOrderStatus.APPROVED -> R.string.rx_recent_order_description_approved
            DomainRxOrderStatus.SHIPPED -> R.string.rx_recent_order_description_shipped
            DomainRxOrderStatus.DELIVERED -> R.string.rx_recent_order_description_delivered
            DomainRxOrderStatus.REFUNDED -> R.string.rx_recent_order_description_refunded
            DomainRxOrderStatus.CANCELLED -> R.string.rx_recent_order_description_canceled
            DomainRxOrderStatus.UNKNOWN -> R.string.rx_recent_order_description_canceled
        }
    }
}
