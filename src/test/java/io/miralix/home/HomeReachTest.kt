/*
 * Launches MainActivity under Robolectric, optionally with a flow_data link in its intent, and
 * walks what a signed-in user reaches from it. The checks read the started intent through
 * shadowOf, the destination of the main nav host, the view models resolved from the activity, or
 * the backend's recorded rows. The add-pet test signs up a new account instead of signing in,
 * fills the sheet through savePet, and expects the sheet to close and reset once the pet appears
 * in SettingsViewModel's list.
 */
package io.miralix.home

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.miralix.AppTest
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.core.Status
import io.miralix.everydaywellness.domain.DomainWellnessAcademy
import io.miralix.everydaywellness.ui.EverydayWellnessFragment
import io.miralix.home.ui.AddPetProfileBottomSheetFragment
import io.miralix.home.ui.MainViewModel
import io.miralix.manager.SharedPrefManager
import io.miralix.medicalrecords.ui.MedicalRecordsViewModel
import io.miralix.medicalrecords.ui.screens.ClinicRequest
import io.miralix.medicalrecords.ui.screens.MedicalRecordsActivity
import io.miralix.settings.ui.SettingsViewModel
import io.miralix.signup.signUpNewAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the signed-in user reaches from the main screen: home's action card, a category link, the add-pet sheet, popups. */
class HomeReachTest : AppTest() {
    private val biscuit = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"

    /**
     * Signs in before the activity is built, so every launch starts with a session; the intent
     * carries any link extras.
     */
    private fun launch(intent: Intent = Intent()): MainActivity {
        signIn()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The pet's info popup (InfoDialogFragment) while it shows. */
    private fun popup(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.buttonUpdateInfo) != null }

    @Test
    fun theNextActionCardOnHomeOpensTheRecordsRequest() {
        val main = launch()
        val rv = main.findViewById<RecyclerView>(R.id.rvHome)
        // Takes the first attached home row that has an action button, so rows that are not yet
        // laid out are not searched.
        val cta = await("the action card") { (0 until rv.childCount).firstNotNullOfOrNull { rv.getChildAt(it).findViewById<Button>(R.id.buttonActionItemCTA) } }

        cta.performClick()

        // Waits for the intent the click started and then checks that it targets the records
        // screen.
        val next = await("the records screen") { shadowOf(main).nextStartedActivity }
        assertEquals(MedicalRecordsActivity::class.java.name, next.component!!.className)
        // The pet id extra is Biscuit's, the pet that home shows by default.
        assertEquals(biscuit, next.getStringExtra("Pet_ID"))
    }

    @Test
    fun aRecordsRequestSentFromTheRecordsCardCompletesThatCard() {
        val miso = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b02"
        // The stored selected pet is set before launch so that home opens on Miso, whose records
        // card the test expects to be ai-5.
        SharedPrefManager.default.selectedPetID = miso
        val main = launch()
        val rv = main.findViewById<RecyclerView>(R.id.rvHome)
        // Only the button labelled Add records is taken, so any other action card is skipped.
        await("the records card") { (0 until rv.childCount).firstNotNullOfOrNull { rv.getChildAt(it).findViewById<Button>(R.id.buttonActionItemCTA)?.takeIf { b -> b.text == "Add records" } } }.performClick()
        // The intent the card started builds the records activity, so the activity carries the
        // card's extras.
        val records = Robolectric.buildActivity(MedicalRecordsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // The request goes through the records screen's own view model with one clinic id, and
        // completing the card is left to the app.
        records.getViewModel<MedicalRecordsViewModel>().requestMedicalRecords(miso, ClinicRequest(arrayOf("c-1")))

        // Passes once ai-5's record has a non-null completed_at.
        await("ai-5 completed") { backend.records("action_items").firstOrNull { "\"ai-5\"" in it && "\"completed_at\":null" !in it } }
    }

    @Test
    fun theRemindersLinkInTheMainScreenOpensItsAddPetSheetAndTheSavedPetJoinsTheList() {
        // signUpNewAccount starts the session here in place of signIn.
        signUpNewAccount()
        // The reminders link in flow_data makes the main screen show its reminders list.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("flow_data", "https://links.petapp.example/reminders")).setup().get()
        // Waits for a reminders adapter with at least one item, because the last item is used as
        // the add-pet row.
        val rv = await("the reminders") { main.findViewById<RecyclerView?>(R.id.recyclerReminders)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // findViewHolderForAdapterPosition returns null until that row is laid out, so await waits
        // for it.
        await("the add-pet row") { rv.findViewHolderForAdapterPosition(rv.adapter!!.itemCount - 1)?.itemView?.findViewById<View>(R.id.parent) }.performClick()
        val form = main.findViewById<View>(R.id.bottomSheetAddPet)
        val sheet = BottomSheetBehavior.from(form)
        // The form is filled only after the sheet has expanded.
        await("the sheet open") { sheet.state.takeIf { it == BottomSheetBehavior.STATE_EXPANDED } }

        (main.supportFragmentManager.findFragmentById(R.id.addPetBottomSheetFragment) as AddPetProfileBottomSheetFragment).petBirthdate = "March 03, 2020"
        // The birthdate is set directly on the fragment, and savePet then fills the rest of the
        // form from these ids and values and submits it.
        savePet(form, R.id.speciesDog, R.id.genderMale, "Rocket", "30")

        // A successful save must hide the sheet and its dimmed background.
        await("the sheet closed") { sheet.state.takeIf { it == BottomSheetBehavior.STATE_HIDDEN } }
        assertEquals(View.GONE, main.findViewById<View>(R.id.vBackground).visibility)
        // The pet list read from the activity's SettingsViewModel must come to include Rocket.
        await("Rocket in the list") { main.getViewModel<SettingsViewModel>().petsList.value?.data?.takeIf { pets -> pets.any { it.name == "Rocket" } } }
        // After the save, the loading overlay is gone and the name field below is cleared for the
        // next pet.
        assertEquals(View.GONE, form.findViewById<View>(R.id.clAddPetLoading).visibility)
        assertEquals("", form.findViewById<EditText>(R.id.editTextPetName).text.toString())
    }

    @Test
    fun aCategoryLinkOpensEverydayWellnessOnThatCategory() {
        // The category segment in the link is upper case, while the view model stores
        // dental_health in lower case.
        val main = launch(Intent().putExtra("flow_data", "https://links.petapp.example/pets/$biscuit/categories/DENTAL_HEALTH"))
        val host = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        // The link must move the main host to everyday wellness.
        await("everyday wellness") { host.navController.currentDestination?.id?.takeIf { it == R.id.everydayWellnessFragment } }

        val vm = main.getViewModel<MainViewModel>()
        val sections = await("the category") { vm.everydayWellnessDetailData.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals("dental_health", vm.everydayWellnessCategory.value)
        assertEquals(listOf(22, 1002), sections.filterIsInstance<DomainWellnessAcademy>().single().wellnessAcademy.map { it.id })
    }

    @Test
    fun theAddPetSheetLoadsTheBreedsWhenShown() {
        val main = launch()
        // The sheet fragment exists before it is shown, and its breeds list is read from it
        // directly.
        val sheet = main.supportFragmentManager.findFragmentById(R.id.addPetBottomSheetFragment) as AddPetProfileBottomSheetFragment

        // Toggling shows the sheet and starts the breeds load, and the list stays empty until that
        // load returns.
        main.toggleAddPetBottomSheet()

        assertTrue(await("the breeds") { sheet.dogBreedsList.takeIf { it.isNotEmpty() } }.contains("Golden Retriever"))
    }

    @Test
    fun theCarePlansPopupShowsAndItsDismissStopsIt() {
        val main = launch()
        // popup() finds a shown dialog that holds the update-info button, and await waits for the
        // launch to show it.
        val popup = await("the popup") { popup() }

        // Dismiss is the secondary text, not the update button.
        popup.findViewById<View>(R.id.textUpdateInfoDismiss).performClick()

        // Biscuit's care-plans popup must stop while its preset-reminder popup stays.
        await("care-plans stopped") { backend.records("popups").takeIf { p -> p.none { biscuit in it && "care-plans" in it } } }
        assertTrue(backend.records("popups").any { biscuit in it && "preset-reminder" in it })
    }

    @Test
    fun closingAPopupOverALinkedScreenLeavesThatScreenShown() {
        // The launch uses the category link, so a linked screen is in the host when the popup
        // appears.
        val main = launch(Intent().putExtra("flow_data", "https://links.petapp.example/pets/$biscuit/categories/DENTAL_HEALTH"))
        val host = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        await("everyday wellness") { host.navController.currentDestination?.id?.takeIf { it == R.id.everydayWellnessFragment } }

        // Pressing the update button closes the popup, and idle lets the resulting work run.
        await("the popup") { popup() }.findViewById<View>(R.id.buttonUpdateInfo).performClick()
        idle()

        // After the popup closes, the linked everyday-wellness fragment must still be the host's
        // primary fragment.
        assertTrue(host.childFragmentManager.primaryNavigationFragment is EverydayWellnessFragment)
    }
}
