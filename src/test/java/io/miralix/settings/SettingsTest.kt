/*
 * Tests SettingsViewModel and SettingsActivity against the fake backend. It covers contact edits,
 * addresses, reminders, the add-pet sheet and address suggestions, checked both in LiveData and in
 * stored records. Most tests call a view model method, wait on the matching LiveData for a settled
 * status, then read the backend collection back through records. Reminder tests first load pets
 * and wait for userPetsId before asking for reminders, the order the reminders() helper keeps.
 */
package io.miralix.settings

import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonParser
import io.miralix.R
import io.miralix.AppTest
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.home.PetV2
import io.miralix.manager.SharedPrefManager
import io.miralix.settings.data.AddressRequest
import io.miralix.settings.data.PatchUserRequest
import io.miralix.settings.domain.DomainReminder
import io.miralix.settings.ui.SettingsViewModel
import io.miralix.settings.ui.screens.OnReminderItemSelection
import io.miralix.settings.ui.screens.OnRemindersSelectPetListener
import io.miralix.settings.ui.screens.RemindersAdapter
import io.miralix.settings.ui.screens.RemindersAddPetFragment
import io.miralix.settings.ui.screens.SettingsActivity
import io.miralix.signup.signUpNewAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Settings: contact info, addresses and reminders, as the profile screens use them. */
class SettingsTest : AppTest() {
    /** The reminders of the user's pets, as the reminders screen loads them. */
    private fun SettingsViewModel.reminders(): List<DomainReminder> {
        // Pets are loaded and awaited first; getReminders is called only once userPetsId holds a
        // value.
        getPets()
        await("the pets") { userPetsId.value }
        getReminders()
        return await("the reminders") { remindersData.value?.takeIf { it.status == Status.SUCCESS } }.data!!
    }

    /**
     * Parses each stored record of a backend collection into a JSON object for field checks.
     */
    private fun records(collection: String) = backend.records(collection).map { JsonParser.parseString(it).asJsonObject }

    @Test
    fun editedContactInfoIsSavedAndShownAgain() {
        val created = signUpNewAccount()
        val settings = get<SettingsViewModel>()
        settings.patchUser(PatchUserRequest("Robyn", "Testa", "robyn.${created.id}@example.com"))
        // Waits past LOADING, so a failed patch shows up as a wrong status rather than a timeout.
        assertEquals(Status.SUCCESS, await("the patch") { settings.user.value?.takeIf { it.status != Status.LOADING } }.status)
        // The patch also stores the user name in shared preferences, with first and last name
        // joined by a space.
        assertEquals("Robyn Testa", SharedPrefManager.default.userName)

        settings.fetchUser()
        val shown = await("the user") { settings.user.value?.takeIf { it.status == Status.SUCCESS } }.data!!
        assertEquals("robyn.${created.id}@example.com", shown.email)
        assertEquals("Robyn", records("users").single { it["id"].asString == created.id }["first_name"].asString)
    }

    @Test
    fun savingTheContactInfoKeepsTheStatesOptIn() {
        val created = signUpNewAccount()
        val settings = get<SettingsViewModel>()
        settings.patchUser(PatchUserRequest(prescription_state_notification_opt_in = true))
        await("the opt-in") { settings.user.value?.takeIf { it.status == Status.SUCCESS } }
        // Clearing the LiveData makes the next await wait for the second patch instead of
        // returning the first one's success.
        settings.user.value = null

        settings.patchUser(PatchUserRequest("Robyn", "Testa", "robyn.${created.id}@example.com"))

        await("the patch") { settings.user.value?.takeIf { it.status == Status.SUCCESS } }
        // The second patch carries no opt-in value, yet the stored opt-in must still be true.
        assertTrue(records("users").single { it["id"].asString == created.id }["prescription_state_notification_opt_in"].asBoolean)
    }

    @Test
    fun anAddressIsAddedListedAndEdited() {
        val created = signUpNewAccount()
        val settings = get<SettingsViewModel>()
        settings.createAddress(AddressRequest(city = "Salem", state = "OR", street = "9 Birch Lane", street_2 = "", type = "shipping", zip_code = "97301"))
        await("the new address") { settings.addressUpdating.value?.takeIf { it.status == Status.SUCCESS } }

        settings.getAddress()
        val shipping = await("the list") { settings.shippingAddress.value }.data!!
        assertEquals("9 Birch Lane", shipping.street)
        // Only a shipping address was created, so no billing address is published.
        assertNull(settings.billingAddress.value)

        settings.updateAddress(AddressRequest(shipping.id, "Salem", "OR", "11 Birch Lane", "Unit 2", "shipping", "97301"))
        // Waits for the new street, since addressUpdating may still hold the create's earlier
        // success.
        await("the edit") { settings.addressUpdating.value?.data?.takeIf { it.street == "11 Birch Lane" } }
        val stored = records("addresses").single { it["user_id"].asString == created.id }
        assertEquals("11 Birch Lane", stored["street"].asString)
        assertEquals("Unit 2", stored["street_2"].asString)
        // The edited street must also appear in the shipping address kept in shared preferences.
        assertTrue("11 Birch Lane" in SharedPrefManager.default.shippingAddress)
    }

    @Test
    fun theRemindersOfEveryPetAreListedAndOneCanBePaused() {
        signIn()
        val settings = get<SettingsViewModel>()
        val reminders = settings.reminders()
        assertEquals(listOf("r-1", "r-2", "r-3", "r-4"), reminders.map { it.id }.sorted())

        val first = reminders.single { it.id == "r-1" }
        // The finally block sets r-1 back to unpaused even when an assertion fails, so later reads
        // of r-1 see it unpaused.
        try {
            settings.updateTrackerReminder(first, true)
            await("the pause") { settings.trackerReminder.value }
            assertTrue(records("reminders").single { it["id"].asString == "r-1" }["paused"].asBoolean)
        } finally {
            settings.updateTrackerReminder(first, false)
            await("the resume") { records("reminders").single { it["id"].asString == "r-1" }.takeIf { !it["paused"].asBoolean } }
        }
    }

    @Test
    fun aReminderRowBoundToAnotherReminderTogglesNeither() {
        signIn()
        val first = get<SettingsViewModel>().reminders().single { it.id == "r-1" }
        val toggled = mutableListOf<String>()
        // Two rows, the real r-1 and a paused copy under another id, are bound in turn to one view
        // holder.
        val rows = RemindersAdapter(listOf(first, first.copy(id = "r-paused", trackerNotificationPaused = true)),
            object : OnReminderItemSelection {
                override fun onToggleReminderNotification(reminder: DomainReminder, isPaused: Boolean) { toggled += reminder.id }
            },
            object : OnRemindersSelectPetListener {
                override fun onPetSelected(pet: PetV2) {}
                override fun onAddPet() {}
            })
        val app = RuntimeEnvironment.getApplication()
        val row = rows.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.MaterialAppTheme)), 0)

        // Rebinding the same holder from row 0 to row 1 must not fire the toggle listener for
        // either reminder.
        rows.onBindViewHolder(row, 0)
        rows.onBindViewHolder(row, 1)

        assertEquals(emptyList<String>(), toggled)
    }

    @Test
    fun aUserWithoutPetsHasAnEmptyReminderList() {
        signUpNewAccount()
        val settings = get<SettingsViewModel>()
        settings.getPets()
        await("the pets") { settings.userPetsId.value }
        settings.getReminders()
        // Waits for any settled status, so an ERROR for a user without pets fails the next
        // assertion instead of timing out.
        val reminders = await("the reminders") { settings.remindersData.value?.takeIf { it.status != Status.LOADING } }
        assertEquals(Status.SUCCESS, reminders.status)
        assertEquals(emptyList<Any>(), reminders.data)
    }

    @Test
    fun theAddPetRowOfTheRemindersOpensTheSheetAndTheSavedPetJoinsTheList() {
        signUpNewAccount()
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, Intent().putExtra("to_reminders_arg", true)).setup().get()
        // The add-pet row of the reminders list must expand the bottom sheet.
        await("the add-pet row") { screen.findViewById<View>(R.id.recyclerReminders).findViewById<View>(R.id.parent) }.performClick()
        val sheet = BottomSheetBehavior.from(screen.findViewById<View>(R.id.bottomSheetAddPetReminders))
        await("the sheet open") { sheet.state.takeIf { it == BottomSheetBehavior.STATE_EXPANDED } }

        (screen.supportFragmentManager.findFragmentById(R.id.fragmentRemindersAddPet) as RemindersAddPetFragment).petBirthdate = "March 03, 2020"
        // The birthdate is set on the fragment directly, then savePet fills the species, gender,
        // name and last field inside the sheet.
        savePet(screen.findViewById(R.id.bottomSheetAddPetReminders), R.id.speciesCat, R.id.genderFemale, "Pepper", "9")

        // Saving hides the sheet, and the new pet must then reach the view model's pets list.
        await("the sheet closed") { sheet.state.takeIf { it == BottomSheetBehavior.STATE_HIDDEN } }
        await("Pepper in the list") { screen.getViewModel<SettingsViewModel>().petsList.value?.data?.takeIf { pets -> pets.any { it.name == "Pepper" } } }
    }

    @Test
    fun pickingAnAddressSuggestionFillsTheForm() {
        signIn()
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.addresses).performClick()
        await("the addresses") { screen.findViewById<View>(R.id.buttonUpdateShipping) }.performClick()
        val street = await("the form") { screen.findViewById<AutoCompleteTextView>(R.id.editStreetAddress) }
        street.setText("1200 oak spr")
        // Typing a partial street starts the suggestions, and the adapter is awaited until it has
        // items.
        val suggestions = await("the suggestions") { street.adapter?.takeIf { it.count > 0 } }
        assertEquals(listOf("1200 Oak Avenue, Springfield, IL"), (0 until suggestions.count).map { suggestions.getItem(it).toString() })

        // Picks the first suggestion through the field's own listener, passing a list view that
        // wraps the suggestions adapter.
        street.onItemClickListener.onItemClick(ListView(screen).apply { adapter = suggestions }, null, 0, 0)
        await("the city") { screen.findViewById<EditText>(R.id.editCity).text.toString().takeIf { it.isNotEmpty() } }
        // The chosen suggestion is split across the street, city, state and zip fields.
        assertEquals(listOf("1200 Oak Avenue", "Springfield", "IL", "62704"),
            listOf(R.id.editStreetAddress, R.id.editCity, R.id.editState, R.id.editZipCode).map { screen.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun theRemindersScreenFetchesTheRemindersOncePerPetsLoadAfterReturning() {
        signIn()
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, Intent().putExtra("to_reminders_arg", true)).setup()
        // Two pause and resume rounds stand for returning to the screen twice before fetches are
        // counted.
        repeat(2) { screen.pause().resume() }
        val settings = screen.get().getViewModel<SettingsViewModel>()
        var fetches = 0
        // Counts each LOADING emission as one fetch. observeForever delivers the current value at
        // once, so the counter is reset right after.
        settings.remindersData.observeForever { if (it.status == Status.LOADING) fetches++ }
        fetches = 0

        settings.userPetsId.value = Outcome.success(listOf("5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"))

        // Setting userPetsId once must start exactly one reminders fetch, despite the earlier
        // resume rounds.
        assertEquals(1, fetches)
    }
}
