/*
 * Tests the Rx refill list and detail. Requests are published for the seeded pet through
 * PublishPrescriptionRequestUseCase, then RxRefillViewModel lists or fetches them, and each result
 * is read through await on its LiveData. OrderPrescriptionListUseCase is also fed hand-built
 * responses to check grouping, order and the isNew flag. One test opens MainActivity from a
 * flow_data link and follows the refill row into PharmacyActivity.
 */
package io.miralix.refills

import android.content.Intent
import android.view.ViewGroup
import io.miralix.AppTest
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.core.Status
import io.miralix.pharmacy.data.NetworkLongPrescriptionRequest
import io.miralix.pharmacy.data.NetworkPrescriptionResponse
import io.miralix.pharmacy.data.ParentPrescriptionRequest
import io.miralix.pharmacy.domain.DomainPrescription
import io.miralix.pharmacy.domain.RxUIItemType
import io.miralix.pharmacy.ui.PharmacyActivity
import io.miralix.pharmacy.ui.screens.PRESCRIPTION_JOURNEY_KEY
import io.miralix.pharmacy.ui.screens.REFILL_PRESCRIPTION_INTENT
import io.miralix.pharmacy.ui.usecases.PublishPrescriptionRequestUseCase
import io.miralix.refills.domain.DomainPrescriptionPreview
import io.miralix.refills.domain.DomainPrescriptionSubHeader
import io.miralix.refills.domain.RefillInfo
import io.miralix.refills.ui.usecases.OrderPrescriptionListUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.temporal.ChronoUnit

/** The Rx tab's list of prescription requests and a request's detail. */
class RxRefillTest : AppTest() {
    /**
     * Pet id used for every request and detail lookup; its detail reports the pet name Biscuit.
     */
    private val biscuit = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"

    /**
     * Builds a request from the empty template with only the medication and shipping state set. It
     * blocks until the created request returns, so its id can be matched.
     */
    private fun request(medication: String) = get<PublishPrescriptionRequestUseCase>().execute(biscuit,
        ParentPrescriptionRequest(NetworkLongPrescriptionRequest.emptyPrescriptionRequest()
            .copy(other_medication = medication, shipping_state = "Oregon"))).blockingGet()

    @Test
    fun aSentRequestIsListedAsWaitingForApproval() {
        signIn()
        val created = request("carprofen chews")
        val rx = get<RxRefillViewModel>()

        rx.fetchRxData()

        // takeIf keeps waiting while the list is empty, so an early empty emission is not taken as
        // the result.
        val list = await("the requests") { rx.rxRefillList.value?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(RxUIItemType.NEW_PRESCRIPTION, RxUIItemType.MX_RX_CHAT), list.take(2).map { (it as DomainPrescription).type })
        val mine = list.filterIsInstance<DomainPrescriptionPreview>().single { it.id == created.id }
        // The title is the medication text with each word capitalised: "carprofen chews" becomes
        // "Carprofen Chews".
        assertEquals("Carprofen Chews", mine.title)
        assertEquals("waiting_for_approval", mine.group)
        assertFalse(mine.isNew)
        // The waiting sub-header must sit after the two fixed rows and before the request it
        // heads.
        assertTrue(list.indexOf(DomainPrescriptionSubHeader("Waiting for approval", true)) in 2 until list.indexOf(mine))
        assertTrue(list.last() is RefillInfo)
    }

    @Test
    fun theRefillRowStartsThePharmacysRefillJourney() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra("flow_data", "https://links.petapp.example/store/false")).setup().get()
        // Scans the children of right_side for the row whose texts contain the refill label,
        // retrying while the list is missing or not yet filled.
        val row = await("the refill row") { main.findViewById<ViewGroup?>(R.id.right_side)?.let { list ->
            (0 until list.childCount).map(list::getChildAt).firstOrNull { "Refill an existing prescription" in texts(it) } } }

        row.performClick()

        // The pharmacy is started for a result, so the intent is read from the started-for-result
        // queue.
        val pharmacy = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(PharmacyActivity::class.java.name, pharmacy.component!!.className)
        assertEquals(REFILL_PRESCRIPTION_INTENT, pharmacy.getIntExtra(PRESCRIPTION_JOURNEY_KEY, 0))
    }

    @Test
    fun theListPutsApprovedThenWaitingThenRefusedAndDropsOtherGroups() {
        val now = Instant.now()
        fun response(id: Double, group: String?, updated: Instant) = NetworkPrescriptionResponse(id = id, dosage_units = null,
            shipping_state = "Oregon", status = group ?: "", updated_at = updated.toString(), group_name = group, other_medication = "med $id")

        val list = get<OrderPrescriptionListUseCase>().execute(listOf(
            response(1.0, "not_approved", now), response(2.0, "waiting_for_approval", now), response(3.0, "approved", now),
            response(4.0, "archived", now), response(5.0, "approved", now.minus(5, ChronoUnit.DAYS))))

        assertEquals(listOf("Approved prescriptions", "Waiting for approval", "Not approved"),
            list.filterIsInstance<DomainPrescriptionSubHeader>().map { it.title })
        val previews = list.filterIsInstance<DomainPrescriptionPreview>()
        // Approved requests come first, newest first: 3.0, updated now, precedes 5.0, updated five
        // days ago. Then come waiting and not approved requests, and the archived 4.0 is dropped.
        assertEquals(listOf(3.0, 5.0, 2.0, 1.0), previews.map { it.id })
        // Only the recently updated approved request is marked new.
        assertEquals(listOf(true, false, false, false), previews.map { it.isNew })
        // An empty input still yields exactly the three fixed action rows.
        assertEquals(listOf(RxUIItemType.NEW_PRESCRIPTION, RxUIItemType.MX_RX_CHAT, RxUIItemType.REFILL_PRESCRIPTION),
            get<OrderPrescriptionListUseCase>().execute(emptyList()).map { (it as DomainPrescription).type })
    }

    @Test
    fun theDetailShowsTheRequestOfThatPetAndAnUnknownOneFails() {
        signIn()
        val created = request("gabapentin")
        val rx = get<RxRefillViewModel>()

        // The lookup takes the id as an integer string, so a Double id such as 12.0 is passed as
        // "12".
        rx.fetchDetailedPrescription(biscuit, created.id.toInt().toString())
        val detail = await("the request") { rx.detailedPrescription.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals("gabapentin", detail.otherMedication)
        assertEquals("Biscuit", detail.petName)

        rx.fetchDetailedPrescription(biscuit, "999999")
        // Waits past LOADING, so the unknown id is judged by its settled status.
        assertEquals(Status.ERROR, await("the failure") { rx.detailedPrescription.value?.takeIf { it.status != Status.LOADING } }.status)
    }
}
