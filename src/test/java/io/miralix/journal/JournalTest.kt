/*
 * Covers JournalViewModel and the journal form and list views. The view model tests set
 * selectedPetId, call setDateSelected, then create entries or request a day's entries, and read
 * each result from a LiveData of Outcome once it is SUCCESS. The form tests build JournalActivity
 * with a tracker type and pet id in its intent, type into its fields, and check the finish button,
 * the weight text and the duration picker across a saved and restored state. The last tests build
 * a TouchImageView from an attribute set and bind a QuickEntryAdapter row directly, with no
 * activity.
 */
package io.miralix.journal

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import io.miralix.AppTest
import io.miralix.R
import io.miralix.core.Status
import io.miralix.journal.data.JournalDateUtils
import io.miralix.journal.data.TouchImageView
import io.miralix.journal.data.TIME_STAMP_WITH_TIMEZONE
import io.miralix.journal.domain.DomainCreateTracker
import io.miralix.journal.domain.DomainJournalEntry
import io.miralix.journal.domain.DomainJournalEntryType
import io.miralix.journal.domain.DomainQuickEntry
import io.miralix.journal.ui.actions.OnQuickEntryInterface
import io.miralix.journal.ui.JournalViewModel
import io.miralix.journal.ui.screens.JournalActivity
import io.miralix.journal.ui.screens.SELECTED_PET_ID
import io.miralix.journal.ui.screens.SELECTED_TRACKER_TYPE
import io.miralix.journal.ui.screens.customviews.TimePickerFragment
import io.miralix.journal.ui.screens.list.QuickEntryAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The journal of one day, an entry recorded with a form, and quick entries. */
class JournalTest : AppTest() {
    /**
     * Sets the pet and then the date, which is the state that the day and create calls below start
     * from.
     */
    private fun journalOf(petId: String) = get<JournalViewModel>().apply {
        selectedPetId.value = petId
        setDateSelected()
    }

    /**
     * Builds the form for Miso with the given tracker type, and idle lets its start-up work finish
     * before the fields are read.
     */
    private fun formOf(type: String) = Robolectric.buildActivity(JournalActivity::class.java,
        Intent().putExtra(SELECTED_TRACKER_TYPE, type).putExtra(SELECTED_PET_ID, MISO)).setup().get().also { idle() }

    /**
     * Returns the data of the first day's entries outcome that is SUCCESS.
     */
    private fun JournalViewModel.entries(): List<DomainJournalEntry> =
        await("the day's entries") { journalEntriesOnDate.value?.takeIf { it.status == Status.SUCCESS }?.data }

    @Test
    fun eachDayShowsOnlyItsOwnEntries() {
        signIn()
        val journal = journalOf(BISCUIT)

        // Today's entries are requested first; previousDay then changes the date, and entries() is
        // read again with no second request, so previousDay has to reload them itself.
        journal.getJournalEntriesForDate()
        val today = journal.entries().map { it.id }
        journal.previousDay()
        val yesterday = journal.entries().map { it.id }

        // Seed entries 901 and 902 are today's and 903 is yesterday's, and each must show on its
        // own day only.
        assertTrue(today.containsAll(listOf("901", "902")))
        assertFalse("903" in today)
        assertTrue("903" in yesterday)
        assertFalse("901" in yesterday)
    }

    @Test
    fun aWeightEntryFromTheFormIsInTodaysJournal() {
        signIn()
        val journal = journalOf(MISO)
        // The form state is reset for a weight entry before the entry is created.
        journal.resetTrackerFormData("weight")

        // The timestamp comes from the same helper the form uses, so the entry falls on today.
        journal.createTracker(DomainCreateTracker().withWeightTrackerInfo(JournalDateUtils.getTimestampForTrackerRequest(), "11 lbs", emptyList()))

        // The new entry's id is taken from the create outcome and then looked up in today's list.
        val id = await("the entry") { journal.trackableCreateAction.value?.takeIf { it.status == Status.SUCCESS }?.data?.id }
        journal.getJournalEntriesForDate()
        val entry = journal.entries().single { it.id == id }
        assertEquals(DomainJournalEntryType.WEIGHT, entry.type)
        // The entry's description must include the weight text.
        assertTrue(entry.description.contains("11 lbs"))
    }

    @Test
    fun quickEntriesAreGroupedByTypeAndLogTheirEntry() {
        signIn()
        val journal = journalOf(BISCUIT)

        journal.getQuickEntries()
        val groups = await("the quick entries") { journal.quickEntries.value?.takeIf { it.status == Status.SUCCESS }?.data }
        // Quick entries come grouped by type, and the nutrition group must hold both seeded meals.
        val nutrition = groups.single { it.type == DomainJournalEntryType.NUTRITION }.quickEntries.map { it.name }
        assertTrue(nutrition.containsAll(listOf("Breakfast, 2 cups kibble", "Dinner, 2 cups kibble")))
        val walk = groups.single { it.type == DomainJournalEntryType.EXERCISE }.quickEntries.single { it.name == "Morning walk" }

        // Logging a quick entry passes only its id and its type.
        journal.createQuickTracker(walk.id, walk.type)

        val id = await("the entry") { journal.trackableCreateAction.value?.takeIf { it.status == Status.SUCCESS }?.data?.id }
        journal.getJournalEntriesForDate()
        // The logged entry must keep the quick entry's name.
        assertEquals("Morning walk", journal.entries().single { it.id == id }.quickEntryName)
    }

    @Test
    fun formsThatOnlyEverEnableFinishOpenWithItDisabled() {
        signIn()
        // Each of these four forms must open with finish disabled; the type is passed as the
        // assert message, so a failure names its form.
        listOf("weight", "nutrition", "grooming", "exercise").forEach { type ->
            val form = Robolectric.buildActivity(JournalActivity::class.java,
                Intent().putExtra(SELECTED_TRACKER_TYPE, type).putExtra(SELECTED_PET_ID, BISCUIT)).setup().get()
            idle()
            assertFalse(type, form.findViewById<Button>(R.id.buttonFinishEntry).isEnabled)
        }
    }

    @Test
    fun anEntryOfTheDaysLastMinuteIsInThatDaysJournal() {
        signIn()
        val journal = journalOf(MISO)
        journal.resetTrackerFormData("weight")
        // The entry is stamped 23:59:30 of the current local day and formatted with the same
        // pattern and Locale.US, so it is the latest second the test puts on today.
        val lastMinute = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 30) }

        journal.createTracker(DomainCreateTracker().withWeightTrackerInfo(
            SimpleDateFormat(TIME_STAMP_WITH_TIMEZONE, Locale.US).format(lastMinute.time), "12 lbs", emptyList()))

        val id = await("the entry") { journal.trackableCreateAction.value?.takeIf { it.status == Status.SUCCESS }?.data?.id }
        journal.getJournalEntriesForDate()
        // The late entry must be in today's list.
        assertTrue(journal.entries().any { it.id == id })
    }

    @Test
    fun aWeightOfTwoDigitsIsTypedBeforeItsUnit() {
        signIn()
        val form = formOf("weight")
        val weight = form.findViewById<EditText>(R.id.editTextWeight)

        "12".forEach { weight.text.insert(weight.selectionStart, it.toString()) }

        // Each digit is inserted at the cursor, as typing does, so a unit added after the first
        // digit must leave the cursor before it for the second digit to give 12lbs.
        assertEquals("12lbs", weight.text.toString())
    }

    @Test
    fun aTappedMedicationNoLongerCountsOnceItsNameIsRetyped() {
        signIn()
        val form = formOf("medication")
        val name = form.findViewById<AutoCompleteTextView>(R.id.journalMedicationAutoCompleteInput)
        val finish = form.findViewById<Button>(R.id.buttonFinishEntry)
        // Typing part of a name fills the suggestion list once it loads.
        name.setText("Revol")
        await("the suggestions") { name.adapter.count.takeIf { it > 0 } }
        // The first suggestion is picked through the field's listener, which must enable finish.
        name.onItemClickListener.onItemClick(null, null, 0, 0)
        assertTrue(finish.isEnabled)

        // Retyping another name must drop the picked suggestion and disable finish again.
        name.setText("Carprofen")

        assertFalse(finish.isEnabled)
    }

    @Test
    fun theDurationPickerClosesWhenTheFormIsRestored() {
        signIn()
        val intent = Intent().putExtra(SELECTED_TRACKER_TYPE, "exercise").putExtra(SELECTED_PET_ID, MISO)
        // The controller is kept so that the same activity can be paused, stopped, saved and
        // destroyed.
        val form = Robolectric.buildActivity(JournalActivity::class.java, intent).setup()
        idle()
        // Tapping the duration field opens the time picker fragment.
        form.get().findViewById<View>(R.id.textViewFormDuration).performClick()
        idle()
        assertTrue(form.get().supportFragmentManager.fragments.any { it is TimePickerFragment })
        // The saved bundle includes the fragment manager's state, so the picker would come back on
        // restore unless the form removes it.
        val state = Bundle().also { form.pause().stop().saveInstanceState(it).destroy() }

        // A new activity is set up from the saved state with the same intent.
        val restored = Robolectric.buildActivity(JournalActivity::class.java, intent).setup(state).get()
        idle()

        assertFalse(restored.supportFragmentManager.fragments.any { it is TimePickerFragment })
    }

    @Test
    fun aPhotoViewerWithASourceImageInflates() {
        val app = RuntimeEnvironment.getApplication()
        // Builds an attribute set with only android:src pointing at a drawable, as a layout would
        // supply.
        val attributes = Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/ic_quick_entry").build()

        // The view must take its image from the attributes when it is constructed.
        assertNotNull(TouchImageView(app, attributes).drawable)
    }

    @Test
    fun aQuickEntryRowReusedForAnotherEntryIsNotShownSelected() {
        // The listener does nothing, since only the row's appearance is checked.
        val adapter = QuickEntryAdapter(object : OnQuickEntryInterface {
            override fun onQuickEntrySelected(id: Int, quickEntryName: String, type: DomainJournalEntryType) {}
            override fun onQuickEntryDeleted(id: Int) {}
        }, false)
        adapter.submitList(listOf(DomainQuickEntry(1, "Morning walk", DomainJournalEntryType.EXERCISE),
            DomainQuickEntry(2, "Evening walk", DomainJournalEntryType.EXERCISE)))
        // One holder is created and then bound to two positions in turn, as a recycled row would
        // be.
        val row = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0))
        val name = row.itemView.findViewById<TextView>(R.id.textViewQuickEntryName)
        adapter.onBindViewHolder(row, 0)
        // Clicking the name marks the first entry as selected.
        name.performClick()

        adapter.onBindViewHolder(row, 1)

        // Bound to the second entry, the row must show the base text color rather than the
        // selected one.
        assertEquals(ContextCompat.getColor(name.context, R.color.text_base), name.currentTextColor)
    }

    /**
     * Seeded pet ids that the tests and the form builder share.
     */
    companion object {
        const val BISCUIT = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"
        const val MISO = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b02"
    }
}
