/*
 * Tests the pharmacy prescription-request flow through PharmacyViewModel and PharmacyActivity
 * against the test backend. A request is first created by sendPrescriptionRequest for the selected
 * pet and prescribing state, then completed by a later patch: either the short one carrying a
 * contact, or the long form with dosage and uploaded files. The saved helper reads the backend's
 * stored record for the assertions. Screen tests navigate straight to a fragment and check the
 * state field, the opt-in icon and the submit button's enabled state, and sending without a chosen
 * pet must leave the stored requests unchanged.
 */
package io.miralix.pharmacy

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.R
import io.miralix.core.Status
import io.miralix.pharmacy.ui.PharmacyActivity
import io.miralix.pharmacy.ui.PharmacyViewModel
import io.miralix.signup.signUpNewAccount
import io.miralix.pharmacy.ui.screens.REFILL_PRESCRIPTION_INTENT
import io.miralix.pharmacy.ui.usecases.FetchPrescribingStatesUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A new prescription request: sent for the chosen pet and state, then given a contact or the long form's files. */
class PrescriptionRequestTest : AppTest() {
    /**
     * Stored ids are compared as doubles because the created request's id is a Double. Exactly one
     * stored request must match.
     */
    private fun saved(id: Double): JsonObject = backend.records("prescription_requests")
        .map { JsonParser.parseString(it).asJsonObject }.single { it["id"].asDouble == id }

    /** The flow as the pet grid and the state screen leave it. */
    private fun pharmacyFor(petName: String, state: String) = get<PharmacyViewModel>().apply {
        // getPets and fetchPrescribingStates are asynchronous, so each result is awaited before a
        // pet or state is picked by name. A missing or duplicated name makes single fail.
        getPets()
        selectedPharmacyPet.value = await("the pets") { petsList.value?.data }.single { it.name == petName }
        fetchPrescribingStates()
        selectPrescribingState(await("the states") { prescribingState.value?.data }.states.single { it.name == state })
    }

    /**
     * Waits for a SUCCESS resource and returns its data, which is the created request.
     */
    private fun PharmacyViewModel.sent() =
        await("the request to be sent") { domainPrescriptionV2.value?.takeIf { it.status == Status.SUCCESS }?.data }

    /**
     * Returns the first resource that is not LOADING, so a failed patch is returned rather than
     * waited on, and the caller checks its status.
     */
    private fun PharmacyViewModel.patched() =
        await("the request to be patched") { patchedDomainPrescriptionV2.value?.takeIf { it.status != Status.LOADING } }

    @Test
    fun aRequestIsSentForThePetAndStateAndThenGetsTheChosenContact() {
        signIn()
        val pharmacy = pharmacyFor("Biscuit", "Oregon")
        pharmacy.updateMedication("apoquel")
        // Pending main-thread work is run before the request is sent.
        idle()

        pharmacy.sendPrescriptionRequest()
        val created = pharmacy.sent()
        assertEquals("waiting_for_approval", created.status)
        assertEquals("Oregon", created.shippingState)
        assertEquals("apoquel", created.otherMedication)
        // The created request carries the id of the pet chosen by name, here Biscuit's.
        assertEquals("5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01", created.petId)

        // A patch with only a phone stores contact_method as Phone together with the number.
        pharmacy.patchPrescriptionRequest(phone = "5550100199")
        assertEquals(Status.SUCCESS, pharmacy.patched().status)
        val record = saved(created.id)
        assertEquals("Phone", record["contact_method"].asString)
        assertEquals("5550100199", record["phone_number"].asString)
    }

    @Test
    fun aTypedMedicationGetsItsSuggestions() {
        signIn()
        val pharmacy = get<PharmacyViewModel>()

        pharmacy.getMedicationSuggestions("apo")

        val suggestions = await("the suggestions") { pharmacy.medicationSuggestions.value?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(1 to "Apoquel"), suggestions.map { it.medicationId to it.medicationName })
    }

    @Test
    fun withoutAChosenPetNothingIsSent() {
        signIn()
        val pharmacy = get<PharmacyViewModel>().apply {
            fetchPrescribingStates()
            selectPrescribingState(await("the states") { prescribingState.value?.data }.states.first())
        }
        // Counting stored requests beforehand lets the test show that nothing was added.
        val before = backend.records("prescription_requests").size

        pharmacy.sendPrescriptionRequest()

        // The status is read at once, without await, so the ERROR must already be set when
        // sendPrescriptionRequest returns.
        assertEquals(Status.ERROR, pharmacy.domainPrescriptionV2.value!!.status)
        assertEquals(before, backend.records("prescription_requests").size)
    }

    @Test
    fun aStateChosenFromTheListIsTheOneSelectedEvenWhenItsNameHoldsAnother() {
        signUpNewAccount()
        val screen = Robolectric.buildActivity(PharmacyActivity::class.java).setup().get()
        val pharmacy = screen.getViewModel<PharmacyViewModel>()
        // West Virginia is chosen because its name contains the name of another state, Virginia.
        val westVirginia = await("the states") { pharmacy.prescribingState.value?.data }.states.single { it.name == "West Virginia" }
        (screen.supportFragmentManager.findFragmentById(R.id.noMedicalRecordsFragment) as NavHostFragment).navController
            .navigate(R.id.selectPrescribingStateFragment)
        idle()
        // In this layout, the state field is the AutoCompleteTextView with id progress_bar.
        val field = screen.findViewById<AutoCompleteTextView>(R.id.progress_bar)

        // The field gets the state's toString text, and position 0 is clicked with null views. The
        // selected state must still be West Virginia and not another state whose name it contains.
        field.setText(westVirginia.toString())
        field.onItemClickListener.onItemClick(null, null, 0, 0)

        assertEquals("West Virginia", pharmacy.selectedPrescribingState.value!!.name)
    }

    @Test
    fun theStatesSayWhereTheVetsCanPrescribe() {
        signIn()
        // The use case runs synchronously with blockingGet, outside any view model.
        val states = get<FetchPrescribingStatesUseCase>().execute().blockingGet()

        assertTrue(states.states.single { it.abbr == "OR" }.canPrescribe)
        assertFalse(states.states.single { it.abbr == "TX" }.canPrescribe)
        // getStateName maps an abbreviation to the state's name, and getPrescribingStates must not
        // include NY.
        assertEquals("Texas", states.getStateName("TX"))
        assertFalse(states.getPrescribingStates().any { it.abbr == "NY" })
        assertEquals("Our vets can't prescribe in your state yet.", states.nonPrescribingMessage)
    }

    @Test
    fun theLongFormSavesItsFieldsAndUploadsTheChosenFiles() {
        signIn()
        val pharmacy = pharmacyFor("Miso", "Washington")
        pharmacy.sendPrescriptionRequest()
        val created = pharmacy.sent()
        // Two local files are written to the app cache: three raw bytes as a photo, and a text
        // that begins with a PDF header.
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val photo = File(dir, "label.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val pdf = File(dir, "rx.pdf").apply { writeText("%PDF-1.4") }
        // Only the PDF item is given a file name. Both items must end up as attachments on the
        // stored record.
        pharmacy.addPrescriptionItem(photo.path, 90)
        pharmacy.addPrescriptionItem(pdf.path, 92, "rx.pdf")
        pharmacy.updateDosage("16")
        pharmacy.updateUnit("mg")

        // The long patch sends the dosage size and unit and uploads both items, which the record
        // shows as two attachments.
        pharmacy.patchLongPrescriptionRequest()

        assertEquals(Status.SUCCESS, pharmacy.patched().status)
        val record = saved(created.id)
        assertEquals("16", record["dosage_size"].asString)
        assertEquals("mg", record["dosage_units"].asString)
        assertEquals(2, record["attachments"].asJsonArray.size())
    }

    @Test
    fun theStatesOptInShowsItsCheckOnlyOnceChosen() {
        signIn()
        val screen = Robolectric.buildActivity(PharmacyActivity::class.java).setup().get()
        val pharmacy = screen.getViewModel<PharmacyViewModel>()
        // Texas, which the states test shows cannot be prescribed in, is selected before
        // navigating straight to the request fragment.
        pharmacy.selectPrescribingState(await("the states") { pharmacy.prescribingState.value?.data }.states.single { it.name == "Texas" })
        (screen.supportFragmentManager.findFragmentById(R.id.noMedicalRecordsFragment) as NavHostFragment).navController
            .navigate(R.id.prescriptionRequestFragment)
        idle()
        // The opt-in icon is the ImageView with id iconStreakPopupClose. Its drawable's resource
        // is read through the Robolectric shadow, and a single click must switch it to the check
        // icon.
        val optIn = screen.findViewById<ImageView>(R.id.iconStreakPopupClose)
        assertEquals(R.drawable.ic_tracker_grooming, shadowOf(optIn.drawable).createdFromResId)

        optIn.performClick()

        assertEquals(R.drawable.ic_check_circle, shadowOf(optIn.drawable).createdFromResId)
    }

    @Test
    fun aRefillsNotSureTurnedOffAgainLeavesTheEmptyFieldRequired() {
        signIn()
        val screen = Robolectric.buildActivity(PharmacyActivity::class.java).setup().get()
        val pharmacy = screen.getViewModel<PharmacyViewModel>()
        // The journey is set to refill before the request screen opens.
        pharmacy.setPharmacyJourney(REFILL_PRESCRIPTION_INTENT)
        pharmacy.selectPrescribingState(await("the states") { pharmacy.prescribingState.value?.data }.states.single { it.name == "Texas" })
        (screen.supportFragmentManager.findFragmentById(R.id.noMedicalRecordsFragment) as NavHostFragment).navController
            .navigate(R.id.prescriptionRequestFragment)
        idle()
        val submit = screen.findViewById<View>(R.id.buttonConsultCTA)
        val medicationNotSure = screen.findViewById<View>(R.id.clRequestMedContainer)
        // clFemaleContainer is clicked and then the medication not-sure toggle, which together
        // make the form submittable with the medication field empty.
        screen.findViewById<View>(R.id.clFemaleContainer).performClick()
        medicationNotSure.performClick()
        idle()
        assertTrue(submit.isEnabled)

        // A second click turns not-sure off again, so the empty medication field is required and
        // submit is disabled.
        medicationNotSure.performClick()
        idle()

        assertFalse(submit.isEnabled)
    }
}
