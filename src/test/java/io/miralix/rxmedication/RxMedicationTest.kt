/*
 * Covers the medication tab through RxMedicationViewModel and the screens around it. UI tests open
 * MainActivity through main(), which waits for the selected pet, then switch to the shop tab. They
 * follow the started intents into RxMedicationActivity and step through its address and order
 * screens to the product search. Category filters, names and quiz URLs travel as intent extras,
 * and the triage address path returns a result to the chat. View model tests make one fetch each
 * and read its LiveData through await.
 */
package io.miralix.rxmedication

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import io.miralix.AppTest
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.chat.domain.messages.TriageOption
import io.miralix.chat.ui.ChatFragment
import io.miralix.core.Status
import io.miralix.rxmedication.data.RequestMedicationParams
import io.miralix.rxmedication.domain.DomainPetMedicationHeaderSection
import io.miralix.rxmedication.domain.PetPrescriptionListEntity
import io.miralix.rxmedication.domain.RecentRxOrderListEntity
import io.miralix.rxmedication.ui.screen.CATEGORY_FILTER_SELECTED
import io.miralix.rxmedication.ui.screen.CATEGORY_NAME_SELECTED
import io.miralix.rxmedication.ui.screen.MEDICATION_QUIZ_URL_SELECTED
import io.miralix.rxmedication.ui.screen.RxMedicationActivity
import io.miralix.rxmedication.ui.screen.SELECTED_RX_PET_ID
import io.miralix.rxmedication.ui.viewmodel.RxMedicationViewModel
import io.smooch.core.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The medication tab: categories, a pet's recent Rx orders and prescriptions, and one prescription. */
class RxMedicationTest : AppTest() {
    /**
     * Id of the seeded pet shown as Biscuit, expected in started intents and passed to the per-pet
     * fetches.
     */
    private val biscuit = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"

    /**
     * Waits until the header shows Biscuit, since the shop tab and the prescription button act on
     * the selected pet.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main ->
        await<Any>("the selected pet") { main.findViewById<TextView>(R.id.textHeaderPetName).text.takeIf { it == "Biscuit" } }
    }

    @Test
    fun theShopTabShowsThePetsMedicationAndItsButtonStartsTheRxFlow() {
        signIn()
        val main = main()

        main.findViewById<View>(R.id.navigation_shop).performClick()
        await("the first concern") { main.findViewById<TextView?>(R.id.editConcern)?.text?.takeIf { it == "Flea & tick" } }
        main.findViewById<View>(R.id.buttonGetPrescription).performClick()

        val rx = shadowOf(main).nextStartedActivity
        assertEquals(RxMedicationActivity::class.java.name, rx.component!!.className)
        // The first concern's filter names travel joined by commas.
        assertEquals("flea,tick", rx.getStringExtra(CATEGORY_FILTER_SELECTED))
        assertEquals(biscuit, rx.getStringExtra(SELECTED_RX_PET_ID))
    }

    /** The products that the Rx flow's search lists, reached through its address and order screens. */
    private fun searchedProducts(intent: Intent): List<String> {
        val rx = Robolectric.buildActivity(RxMedicationActivity::class.java, intent).setup().get()
        // Waits until the state field is filled and the view model holds prescribingState data
        // before Next is pressed.
        await("the address and states") { rx.takeIf { it.findViewById<EditText>(R.id.editState).text.isNotEmpty() && it.getViewModel<RxMedicationViewModel>().prescribingState.value?.data != null } }
        rx.findViewById<View>(R.id.buttonNext).performClick()
        // The request-medication container is clicked, then Next is pressed a second time to reach
        // the product list.
        await("the order screen") { rx.findViewById<View?>(R.id.clRequestMedContainer) }.performClick()
        rx.findViewById<View>(R.id.buttonNext).performClick()
        // Returns the texts of the medication list once it is shown and has at least one row.
        return texts(await("the products") { rx.findViewById<RecyclerView?>(R.id.recyclerMedicationList)?.takeIf { it.isShown && it.childCount > 0 } })
    }

    @Test
    fun aConcernPickedInItsSheetGoesWithItsQuizAndFiltersIntoTheRxFlowAndItsSearch() {
        signIn()
        val main = main()
        main.findViewById<View>(R.id.navigation_shop).performClick()
        val concern = await("the first concern") { main.findViewById<TextView?>(R.id.editConcern)?.takeIf { it.text == "Flea & tick" } }

        // Each concern is picked from its sheet in turn. The intent started for it is paired with
        // the products its search lists.
        val flows = listOf("Ear care", "Allergy & itch").map { name ->
            concern.performClick()
            // Looks for the concern list in whichever dialog is showing and waits until its three
            // rows are laid out.
            val rows = await("the concerns") { ShadowDialog.getShownDialogs().firstNotNullOfOrNull { d -> d.takeIf { it.isShowing }?.findViewById<RecyclerView>(R.id.recyclerConcern) }?.takeIf { it.childCount == 3 } }
            (0 until 3).map { rows.getChildAt(it) }.single { it.findViewById<TextView>(R.id.textConcern).text == name }.performClick()
            // The concern field must show the picked name before the button is pressed, so the
            // intent carries that concern.
            assertEquals(name, concern.text)
            main.findViewById<View>(R.id.buttonGetPrescription).performClick()
            shadowOf(main).nextStartedActivity.let { it to searchedProducts(it) }
        }
        // Each concern's search lists only its own product.
        assertEquals(listOf(listOf("Otomax ear ointment"), listOf("Apoquel 16 mg")), flows.map { it.second })

        val rx = flows[1].first
        assertEquals("allergy,itch", rx.getStringExtra(CATEGORY_FILTER_SELECTED))
        // The name extra holds only the first filter, while the filter extra holds both.
        assertEquals("allergy", rx.getStringExtra(CATEGORY_NAME_SELECTED))
        assertEquals("https://quiz.example/allergy", rx.getStringExtra(MEDICATION_QUIZ_URL_SELECTED))
    }

    @Test
    fun theTriageAddressUpdateSavesTheAddressAndReturnsToTheChat() {
        signIn()
        val main = main()
        // The chat fragment is taken as the first child of the chat nav host inside MainActivity.
        val chat = (main.supportFragmentManager.findFragmentById(R.id.chat_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.first() as ChatFragment
        // A triage option whose metadata has modal_type address is expected to start the Rx flow
        // for a result.
        chat.onTriageOptionWithActionClicked(TriageOption("q1", "", Message(""), title = "Update address", questionType = "single",
            metadata = mapOf("modal_type" to "address", "next_step" to "address_info_created")))
        // The started-for-result intent is replayed into a real RxMedicationActivity.
        val rx = Robolectric.buildActivity(RxMedicationActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        // Waits for the stored shipping address to fill the street field before editing it.
        val street = await("the shipping address") { rx.findViewById<EditText>(R.id.editStreetAddress).takeIf { it.text.isNotEmpty() } }

        street.setText("7 Elm Street")
        rx.findViewById<View>(R.id.buttonNext).performClick()

        // Saving finishes the activity with RESULT_OK and the triage_address_update flag, and the
        // new street must reach the addresses collection.
        await("the return to the chat") { rx.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(rx).resultCode)
        assertTrue(shadowOf(rx).resultIntent.getBooleanExtra("triage_address_update", false))
        assertTrue(backend.records("addresses").any { "7 Elm Street" in it })
    }

    @Test
    fun theCategoriesComeWithTheirFiltersAndQuiz() {
        signIn()
        val rx = get<RxMedicationViewModel>()

        rx.fetchMedicationCategories()

        val categories = await("the categories") { rx.medicationCategories.value?.data }
        assertEquals(listOf("Flea & tick", "Allergy & itch", "Ear care"), categories.map { it.displayName })
        assertEquals(listOf("allergy", "itch"), categories[1].categoryFilterNames)
        assertEquals("https://quiz.example/allergy", categories[1].quizUrl)
    }

    @Test
    fun aPetShowsItsOrdersAndThenItsCountedPrescriptions() {
        signIn()
        val rx = get<RxMedicationViewModel>().apply { setSelectedPet("Biscuit") }

        rx.getPrescriptionData(biscuit)

        val sections = await("the pet's medication") { rx.petPrescriptionData.value?.takeIf { it.status == Status.SUCCESS }?.data }
        // Sections come in order: orders header, order list, prescriptions header with the count
        // 2, prescription list.
        assertEquals(DomainPetMedicationHeaderSection("Biscuit", "orders", "", true), sections[0])
        assertEquals(listOf("3301", "3288"), (sections[1] as RecentRxOrderListEntity).recentRxOrderListItems.map { it.orderNumber })
        assertEquals(DomainPetMedicationHeaderSection("Biscuit", "prescriptions", "2", false), sections[2])
        assertEquals(listOf("Otomax ear ointment", "Simparica Trio"),
            (sections[3] as PetPrescriptionListEntity).petPrescriptionItems.map { it.productName })
    }

    @Test
    fun theRxSearchFindsTheRxProducts() {
        signIn()
        val rx = get<RxMedicationViewModel>()

        // An empty categories string is sent, and all four Rx products are expected back.
        rx.fetchMedicationProducts(RequestMedicationParams(categories = ""))

        val products = await("the products") { rx.medicationProducts.value?.data }
        assertEquals(listOf("Apoquel 16 mg", "Simparica Trio", "Revolution Plus", "Otomax ear ointment"), products.map { it.title })
    }

    @Test
    fun theChosenPrescriptionIsShownAndAnUnknownOneFails() {
        signIn()
        val rx = get<RxMedicationViewModel>().apply { setSelectedPetId(biscuit); setSelectedPrescriptionId("rx-1") }

        rx.getPrescriptionInfo()
        val prescription = await("the prescription") { rx.prescriptionInfo.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals("Dr. Sam Okafor", prescription.prescribingVet)
        assertEquals(1, prescription.refillsRemaining)

        // Switching to an unknown prescription id must turn the same call into ERROR.
        rx.setSelectedPrescriptionId("rx-3")
        rx.getPrescriptionInfo()
        // Waits past LOADING, so the failure is judged by its settled status.
        assertEquals(Status.ERROR, await("the failure") { rx.prescriptionInfo.value?.takeIf { it.status != Status.LOADING } }.status)
    }
}
