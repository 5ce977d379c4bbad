/*
 * Loads order history through OrderHistoryViewModel and checks the parsed orders, line items and
 * fulfillment against the seeded backend. Without a signed-in session, the same load must end in
 * an ERROR resource.
 */
package io.miralix.order

import io.miralix.AppTest
import io.miralix.core.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get

/** Order history, as the profile's order screen loads it. */
class OrderHistoryTest : AppTest() {
    @Test
    fun everyOrderIsListedWithItsItems() {
        signIn()
        val history = get<OrderHistoryViewModel>()

        history.fetchOrders(true)

        val orders = await("the orders") { history.orders.value?.takeIf { it.status == Status.SUCCESS }?.data }
        // The orders keep the backend's order for this data, highest number first. The price stays
        // a string rather than a number.
        assertEquals(listOf(1042, 1017, 1003), orders.map { it.orderNumber })
        val first = orders.first()
        assertEquals(5523001L, first.externalId)
        assertEquals("43.49", first.price)
        assertEquals(listOf("Slow-feeder bowl - Large", "Dental chews, 30 count - Medium dogs"), first.lineItems.map { it.productName })
        assertEquals("UPS", first.fulfillments.single().trackingCompany)
    }

    @Test
    fun withoutASessionTheHistoryFails() {
        val history = get<OrderHistoryViewModel>()

        history.fetchOrders(false)

        assertEquals(Status.ERROR, await("the failure") { history.orders.value }.status)
    }
}
