/*
 * Shows a bottom sheet for adding a journal entry for the pet chosen in the activity-scoped
 * JournalViewModel. The sheet holds a two-page pager and swaps to a confirmation panel when the
 * view model's create action reports success. onCreateDialog clears the create action before
 * anything observes it. After that, every onResume sets the texts again, re-attaches the listeners
 * and the observer, and rebuilds the pager. The view-journal button closes the sheet and opens
 * JournalActivity, passing the pet's id and name as extras.
 */
package io.miralix.journal.ui.screens

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.possessive
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.journal.data.JournalDateUtils
import io.miralix.journal.ui.JournalViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class JournalBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so its pet selection and
     * create status outlive each showing of the sheet.
     */
    private val journalViewModel: JournalViewModel by sharedViewModel()

    private lateinit var textBottomSheetTrackerTitle: TextView
    private lateinit var textBottomSheetTrackerDescription: TextView
    private lateinit var textBottomSheetTrackerDate: TextView
    private lateinit var constraintEntryAdded: ConstraintLayout
    private lateinit var constraintAddEntry: ConstraintLayout
    private lateinit var tabLayoutJournal: TabLayout
    private lateinit var viewPagerJournal: ViewPager2
    private lateinit var buttonAddAnotherEntry: Button
    private lateinit var buttonViewJournal: Button
    /**
     * Nullable so setupViewPager can detach the mediator from an earlier resume before it builds a
     * new one.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // view references
        val view: View = inflater.inflate(
            R.layout.fragment_bottom_sheet_trackable_options, container, false
        )
        textBottomSheetTrackerTitle = view.findViewById(R.id.textBottomSheetTrackerTitle)
        textBottomSheetTrackerDescription = view.findViewById(R.id.textBottomSheetTrackerDescription)
        textBottomSheetTrackerDate = view.findViewById(R.id.textBottomSheetTrackerDate)
        // Set once when the view is created, so it is not refreshed on later resumes.
        textBottomSheetTrackerDate.text = JournalDateUtils.trackerBottomDialogDateFormat()
        constraintEntryAdded = view.findViewById(R.id.constraintEntryAdded)
        constraintAddEntry = view.findViewById(R.id.constraintAddEntry)
        tabLayoutJournal = view.findViewById(R.id.tabLayoutJournal)
        viewPagerJournal = view.findViewById(R.id.viewPagerJournal)
        buttonAddAnotherEntry = view.findViewById(R.id.buttonAddAnotherEntry)
        buttonViewJournal = view.findViewById(R.id.buttonViewJournal)

        viewPagerJournal.apply {
            // The pager does not save or restore its own page; setupViewPager picks the start page
            // from the view model instead.
            isSaveEnabled = false
            // Swiping is disabled, so pages change only through the tabs or in code.
            isUserInputEnabled = false
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // These run on every resume, so each method must tolerate being called again on the same
        // views.
        setView()
        setClickListeners()
        observeLiveData()
        setupViewPager()
    }

    private fun setView() {
        constraintEntryAdded.invisible()

        // When no pet name is set, the `?.` passes null as the format argument.
        textBottomSheetTrackerTitle.text =
            resources.getString(
                R.string.tracker_bottom_sheet_title,
                journalViewModel.selectedPetName.value?.possessive()
            )
        textBottomSheetTrackerDescription.text =
            resources.getString(R.string.tracker_bottom_sheet_description)
    }

    private fun setClickListeners() {
        buttonAddAnotherEntry.setOnClickListener {
            // Returns to the entry panel on the default page.
            resetDialog()
        }

        buttonViewJournal.setOnClickListener {
            dismiss()

            // opens the journal for the selected pet
            val intent = Intent(requireContext(), JournalActivity::class.java)

            // These extra keys must match the ones JournalActivity reads.
            intent.putExtra(
                "selected_pet_id",
                journalViewModel.selectedPetId.value
            )
            intent.putExtra(
                "selected_pet_name",
                journalViewModel.selectedPetName.value
            )
            intent.putExtra(
                "selected_tracker_type",
                "journal_day"
            )

            requireContext().startActivity(intent)
            // When the host is already a JournalActivity, it finishes so the new one replaces it
            // instead of stacking.
            if (requireActivity() is JournalActivity) requireActivity().finish()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // set trackableCreateAction livedata value object to uninitialized
        journalViewModel.resetCreateAction()

        val dialog = BottomSheetDialog(requireContext(), R.style.NoShapeBottomSheetDialog)

        // expands the bottom sheet and sets the peek height to its full height
        dialog.setOnShowListener { d: DialogInterface ->
            val bottomSheetDialog = d as BottomSheetDialog
            // design_bottom_sheet is the Material library's own id for the sheet container.
            val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.isHideable = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Setting the peek height to the full height makes the collapsed state show the
                // whole sheet.
                behavior.peekHeight = bottomSheet.height
            }
        }
        return dialog
    }

    private fun resetDialog() {
        constraintEntryAdded.gone()
        constraintAddEntry.visible()
        // INIT_PAGER_ITEM is 1, the quick-entry page.
        viewPagerJournal.currentItem = INIT_PAGER_ITEM
    }

    private fun observeLiveData() {
        // Each resume adds a new lambda observer, so the old ones are removed first to avoid
        // duplicate handling.
        journalViewModel.trackableCreateAction.removeObservers(this)
        journalViewModel.trackableCreateAction.observe(this) {
            when (it.status) {
                // Swaps the entry panel for the confirmation panel.
                Status.SUCCESS -> {
                    constraintEntryAdded.visible()
                    constraintAddEntry.gone()
                }
                Status.ERROR -> Toast.makeText(
                    requireContext(),
                    "Something went wrong",
                    Toast.LENGTH_SHORT
                ).show()
                // A status of UNINITIALIZED, for example after onCreateDialog's reset, puts the
                // sheet back on the entry panel.
                Status.UNINITIALIZED -> resetDialog()
                else -> {
                }
            }
        }
    }

    private fun setupViewPager() {
        // A fresh adapter is set below, so the old mediator is detached and the new one rebuilds
        // the tabs. The start page falls back to INIT_PAGER_ITEM (1) when the view model has none.
        tabLayoutMediator?.detach()
        viewPagerJournal.adapter = JournalAdapter(this)

        tabLayoutMediator = TabLayoutMediator(tabLayoutJournal, viewPagerJournal) { tab, position ->
            when (position) {
                0 -> {
                    tab.setIcon(R.drawable.ic_new_entry)
                    tab.setText(R.string.journal_tab_1_title)
                }
                1 -> {
                    tab.setIcon(R.drawable.ic_quick_entry)
                    tab.setText(R.string.journal_tab_2_title)
                }
            }
        }.also { it.attach() }

        // set default start position
        viewPagerJournal.currentItem = journalViewModel.initViewPagerItem.value ?: INIT_PAGER_ITEM
    }

    // creates child fragments that live within JournalBottomSheetFragment
    class JournalAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * Two pages, and TabLayoutMediator creates one tab per page.
         */
        override fun getItemCount(): Int = TAB_COUNT

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Any position other than 0 gets the quick-entry page, so the default index 1
                // opens it.
                0 -> JournalOptionsFragment()
                else -> JournalQuickEntryFragment()
            }
        }
    }
}
