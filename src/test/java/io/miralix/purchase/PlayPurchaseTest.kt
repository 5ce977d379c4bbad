/*
 * Checks the premium gate view model against the seeded backend and store. After startConnection,
 * productEntities holds the plans in a fixed order. Purchases made from a gate that did call
 * startConnection, and from one that did not, leave purchaseToken and purchaseCompletedJourney
 * null. They also write no external purchase for the new account and unlock no PremiumFeature.
 */
package io.miralix.purchase

import android.app.Activity
import io.miralix.AppTest
import io.miralix.signin.domain.PremiumFeature
import io.miralix.signin.ui.GetUserUseCase
import io.miralix.signup.signUpNewAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric

/** The in-app premium gate: plans listed from the backend and the store; a store that sells nothing grants nothing. */
class PlayPurchaseTest : AppTest() {
    @Test
    fun theGateListsTheStorePlansTheBackendNames() {
        signIn()
        val gate = get<ProductGateViewModel>()
        gate.startConnection()
        val products = await("the plans") { gate.productEntities.value }
        assertEquals(listOf("telehealth_annual_ft_79", "tele_health_monthly"), products.map { it.appStoreProduct.productId })
    }

    @Test
    fun noPurchasePathGrantsPremium() {
        val created = signUpNewAccount()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // startConnection is called here, and the plans are awaited from this gate before any
        // purchase.
        val connected = get<ProductGateViewModel>().apply { startConnection() }
        val products = await("the plans") { connected.productEntities.value }

        products.forEach { connected.purchase(activity, it) }
        // startConnection is never called on this gate, so its purchase runs without a connection
        // step.
        val unconnected = get<ProductGateViewModel>()
        unconnected.purchase(activity, products.first())
        idle()

        listOf(connected, unconnected).forEach { gate ->
            assertNull(gate.purchaseToken.value)
            assertNull(gate.purchaseCompletedJourney.value)
        }
        // Each record is raw JSON text, so a purchase tied to the account would contain its id in
        // quotes.
        assertTrue(backend.records("external_purchases").none { "\"${created.id}\"" in it })
        val user = get<GetUserUseCase>().execute().blockingGet().user
        assertTrue(PremiumFeature.values().none { user.canAccessFeature(it) })
    }
}
