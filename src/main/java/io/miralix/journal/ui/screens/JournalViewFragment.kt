/*
 * Drives the journal day view for the selected pet. It shows that day's entries from a shared
 * JournalViewModel, with a shimmer placeholder, an empty-state message and previous/next date
 * arrows. The fragment binds views in onCreateView and wires listeners, toolbar, bottom sheet and
 * LiveData observers in onViewCreated. It reloads entries on every resume, and the observers then
 * redraw the list and date whenever the view model emits. As the entry adapter's listener it
 * deletes entries through the host JournalActivity, opens a zoom overlay for images, and runs a
 * quick-entry bottom sheet that either explains the feature first or asks for a name and saves it.
 */
package io.miralix.journal.ui.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import io.miralix.R
import io.miralix.common.NestedScrollListenerFab
import io.miralix.common.gone
import io.miralix.common.hideKeyboard
import io.miralix.common.invisible
import io.miralix.common.possessive
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.journal.data.JournalDateUtils
import io.miralix.journal.data.TouchImageView
import io.miralix.journal.segment.trackAddEntryButton
import io.miralix.journal.segment.trackDeleteEntryJournalDayView
import io.miralix.journal.segment.trackJournalDateNavigation
import io.miralix.journal.segment.trackSaveAsQuickEntry
import io.miralix.journal.ui.JournalViewModel
import io.miralix.journal.ui.screens.list.JournalEntryAdapter
import io.miralix.journal.ui.screens.list.OnJournalEntrySelectedListener
import io.miralix.manager.SharedPrefManager
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class JournalViewFragment : Fragment(), OnJournalEntrySelectedListener {
    /**
     * Scoped by Koin to the host activity, so JournalActivity and other fragments there see the
     * same selected pet, date and entry state.
     */
    private val viewModel: JournalViewModel by sharedViewModel()
    /**
     * Created with the fragment rather than the view, so the same adapter instance is reattached
     * to each new RecyclerView in setView.
     */
    private val journalEntryAdapter = JournalEntryAdapter(onJournalEntrySelectedListener = this)

    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var buttonAddEntry: ExtendedFloatingActionButton
    private lateinit var textViewDate: TextView
    private lateinit var imageViewDatePrevious: ConstraintLayout
    private lateinit var imageViewDateNext: ConstraintLayout
    private lateinit var recyclerJournalEntries: RecyclerView
    private lateinit var loadingJournalEntries: ShimmerFrameLayout
    private lateinit var lastLoadingJournalEntry: View
    private lateinit var textViewNoEntries: TextView
    private lateinit var ivChevronBack: ImageView
    private lateinit var journalNestedScrollView: NestedScrollView

    private lateinit var quickEntryBottomSheetType: ConstraintLayout
    private lateinit var quickEntryBottomSheetContainer: ConstraintLayout
    private lateinit var quickEntryBottomSheetTitle: TextView
    private lateinit var quickEntryBottomSheetDescription: TextView
    private lateinit var quickEntryBottomSheetButton: Button
    private lateinit var quickEntryBottomSheetInput: EditText
    private lateinit var quickEntryBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    private lateinit var zoomImage: TouchImageView
    private lateinit var constraintLayoutZoomImage: ConstraintLayout
    private lateinit var imageViewClose: ImageView
    private var bottomSheetDialogFragment: BottomSheetDialogFragment? = null
    /**
     * Tracks the single watcher on the quick-entry input so it can be removed before another is
     * added or when the sheet closes.
     */
    private var quickEntryTextWatcher: TextWatcher? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Android ignores statusBarColor while FLAG_TRANSLUCENT_STATUS is set, so the flag is
        // cleared before the colour is applied.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.accent_forest)

        val root = inflater.inflate(R.layout.fragment_journal_view, container, false)

        collapsingToolbar = root.findViewById(R.id.collapsingToolbar)
        buttonAddEntry = root.findViewById(R.id.fabAddEntry)
        textViewDate = root.findViewById(R.id.textViewDate)
        imageViewDatePrevious = root.findViewById(R.id.imageViewDatePrevious)
        imageViewDateNext = root.findViewById(R.id.imageViewDateNext)
        recyclerJournalEntries = root.findViewById(R.id.recyclerJournalEntries)
        loadingJournalEntries = root.findViewById(R.id.loadingJournalEntries)
        // Looked up through the shimmer's root view, which before attachment is the inflated
        // layout. Its verticalLine is hidden so nothing is drawn below the final placeholder row.
        lastLoadingJournalEntry = loadingJournalEntries.rootView.findViewById(R.id.lastJournalEntry)
        lastLoadingJournalEntry.findViewById<View>(R.id.verticalLine).invisible()
        textViewNoEntries = root.findViewById(R.id.textViewNoEntries)
        ivChevronBack = root.findViewById(R.id.ivChevronBack)
        journalNestedScrollView = root.findViewById(R.id.journalNestedScrollView)
        // Each scroll event is forwarded to a freshly built NestedScrollListenerFab around the add
        // button, so no instance of it lives from one event to the next.
        journalNestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                NestedScrollListenerFab(buttonAddEntry).onScrollChange(
                    v, scrollX, scrollY, oldScrollX, oldScrollY
                )
            }
        )

        quickEntryBottomSheetType = root.findViewById(R.id.bottom_sheet_quick_entry)
        zoomImage = root.findViewById(R.id.imageViewZoom)
        constraintLayoutZoomImage = root.findViewById(R.id.constraintLayoutZoomImage)
        imageViewClose = root.findViewById(R.id.imageViewClose)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setQuickEntryBottomSheet must assign the lateinit sheet views and
        // behavior before any observer registered in observeLiveData can deliver a quick-entry
        // result.
        setOnClickListeners()
        setView()
        setQuickEntryBottomSheet()
        observeLiveData()
        // Trackable types are only requested when a pet is already selected; with a null id
        // nothing is fetched.
        viewModel.selectedPetId.value?.let { viewModel.getTrackableTypes(it) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so entries are reloaded after returning from the entry sheet, the
        // delete dialog or another screen.
        viewModel.getJournalEntriesForDate()
    }

    /**
     * Extends the button when scrollY grows and shrinks it when scrollY falls. For example,
     * scrollY 120 with oldScrollY 80 extends a shrunk button, and equal values change nothing.
     */
    fun addEntryToggle(scrollY: Int, oldScrollY: Int, fab: ExtendedFloatingActionButton) {
        if (scrollY > oldScrollY && !fab.isExtended) {
            fab.extend()
        }

        if (scrollY < oldScrollY && fab.isExtended) {
            fab.shrink()
        }
    }

    private fun setOnClickListeners() {
        imageViewClose.setOnClickListener {
            constraintLayoutZoomImage.gone()
        }

        imageViewDatePrevious.setOnClickListener {
            // The pet id is force-unwrapped here and in the next-day handler, so a date tap before
            // a pet is selected throws.
            requireContext().trackJournalDateNavigation(
                viewModel.selectedPetId.value!!,
                "<"
            )
            viewModel.previousDay()
        }
        imageViewDateNext.setOnClickListener {
            requireContext().trackJournalDateNavigation(
                viewModel.selectedPetId.value!!,
                ">"
            )
            viewModel.nextDay()
        }
        buttonAddEntry.setOnClickListener {
            // Tracking is skipped when no pet is selected, but the entry sheet still opens.
            viewModel.selectedPetId.value?.let {
                requireContext().trackAddEntryButton(
                    it,
                    "journal"
                )
            }
            displayEntryTrackerBottomSheet()
        }
        ivChevronBack.setOnClickListener {
            (requireActivity() as JournalActivity).navigateToPetProfile()
        }
    }

    private fun setView() {
        val layoutManager =
            LinearLayoutManager(context)
        recyclerJournalEntries.layoutManager = layoutManager
        recyclerJournalEntries.adapter = journalEntryAdapter

        collapsingToolbar.setExpandedTitleColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        collapsingToolbar.setCollapsedTitleTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )

        collapsingToolbar.title = getString(
            R.string.journal_day_view_header_title,
            viewModel.selectedPetName.value?.possessive() ?: "your pet's"
        )

        // Sets the date once from the current value; later changes arrive through the dateSelected
        // and dateSelectedAsString observers.
        viewModel.dateSelected.value?.let { date ->
            textViewDate.text = JournalDateUtils.journalDayViewDateFormat(date)

            if (DateUtils.isToday(date.time)) {
                // There is no next day to show from today, so the forward arrow is removed.
                imageViewDateNext.gone()
            }
        }
    }

    private fun setQuickEntryBottomSheet() {
        quickEntryBottomSheetContainer = quickEntryBottomSheetType
            .findViewById(R.id.bottom_sheet_quick_entry_container)
        // These views are required by the layout; a missing id fails here at view creation instead
        // of later on first use.
        quickEntryBottomSheetTitle = quickEntryBottomSheetContainer
            .findViewById(R.id.textQuickEntryHeader)!!
        quickEntryBottomSheetDescription = quickEntryBottomSheetContainer
            .findViewById(R.id.textQuickEntrySubtext)!!
        quickEntryBottomSheetButton = quickEntryBottomSheetContainer
            .findViewById(R.id.buttonQuickEntry)!!
        quickEntryBottomSheetInput = quickEntryBottomSheetContainer
            .findViewById(R.id.inputQuickEntryName)!!
        quickEntryBottomSheetBehavior = BottomSheetBehavior.from(
            quickEntryBottomSheetType
        )
        // The sheet starts hidden and is only expanded by onSaveQuickEntryCardClick.
        quickEntryBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        quickEntryBottomSheetBehavior = BottomSheetBehavior.from(
            quickEntryBottomSheetType
        )
        quickEntryBottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding or collapsing both tear down the sheet's listeners, clear the input and
                // close the keyboard. Reopening therefore depends on onSaveQuickEntryCardClick
                // installing its content again.
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        disableSaveQuickEntryCardListeners()
                        hideKeyboard(bottomSheet)
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        disableSaveQuickEntryCardListeners()
                        hideKeyboard(bottomSheet)
                    }
                    else -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun observeLiveData() {
        viewModel.journalEntriesOnDate.observe(viewLifecycleOwner) {
            // The shimmer is stopped on any emission, LOADING included, and is never restarted in
            // this fragment.
            loadingJournalEntries.stopShimmer()
            loadingJournalEntries.gone()

            when (it.status) {
                Status.SUCCESS -> {
                    // A null list and an empty list both count as no entries.
                    if (it.data.isNullOrEmpty()) {
                        recyclerJournalEntries.gone()
                        textViewNoEntries.visible()

                        // Assumes a date is always selected once entries have loaded; a null date
                        // throws here.
                        viewModel.dateSelected.value!!.let { date ->
                            if (DateUtils.isToday(date.time)) {
                                textViewNoEntries.text = getString(
                                    R.string.journal_view_no_entries_today
                                )
                            } else {
                                textViewNoEntries.text = getString(
                                    R.string.journal_view_no_entries
                                )
                            }
                        }
                    } else {
                        journalEntryAdapter.updateList(it.data)
                        textViewNoEntries.gone()
                        recyclerJournalEntries.visible()
                    }
                }

                Status.ERROR -> {
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
                }

                Status.LOADING -> {
                    // With the shimmer already gone, neither the list nor the empty text is
                    // visible until the next status arrives.
                    recyclerJournalEntries.gone()
                    textViewNoEntries.gone()
                }

                // An UNINITIALIZED status throws and ends the observer with a crash.
                Status.UNINITIALIZED -> throw NotImplementedError()

                else -> {}
            }
        }

        // Only failures are surfaced; a successful delete is expected to show up through a later
        // entries emission.
        viewModel.deleteJournalEntryAction.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.ERROR -> {
                    Toast.makeText(
                        context,
                        "Error deleting entry",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }

                else -> {}
            }
        }

        viewModel.dateSelected.observe(viewLifecycleOwner) {
            // Hides the forward arrow on today and restores it on any earlier date, tracking both
            // directions of navigation.
            if (DateUtils.isToday(it.time)) {
                imageViewDateNext.gone()
            } else {
                imageViewDateNext.visible()
            }
        }

        viewModel.dateSelectedAsString.observe(viewLifecycleOwner) {
            textViewDate.text = it
        }

        viewModel.journalQuickEntryCreateAction.observe(viewLifecycleOwner) {
            when (it.status) {

                Status.ERROR -> {
                    // Hiding the sheet also fires the HIDDEN callback, which clears the input and
                    // drops the button and text listeners.
                    quickEntryBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                    Toast.makeText(
                        context,
                        "Error saving quick entry",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }

                Status.SUCCESS -> {
                    // Cleared before hiding. The HIDDEN callback clears it again, which is
                    // harmless.
                    quickEntryBottomSheetInput.text.clear()
                    quickEntryBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }

                else -> {}
            }
        }
    }

    /**
     * Uses gone rather than invisible, so a hidden button takes no layout space.
     */
    fun displayAddEntryButton(isVisible: Boolean) {
        if (isVisible) {
            buttonAddEntry.visible()
        } else {
            buttonAddEntry.gone()
        }
    }

    private fun displayEntryTrackerBottomSheet() {
        // A new dialog fragment is built on every tap and shown on the activity's manager under a
        // fixed tag.
        bottomSheetDialogFragment = JournalBottomSheetFragment()
        bottomSheetDialogFragment!!.show(
            requireActivity().supportFragmentManager,
            "BOTTOM_SHEET_FRAGMENT"
        )
    }

    override fun onEntryDeleted(id: String, type: String) {
        requireContext().trackDeleteEntryJournalDayView(
            viewModel.selectedPetId.value!!
        )
        (activity as JournalActivity).deleteDialog(id, type)
    }

    override fun onSaveQuickEntryCardClick(id: String, type: String) {
        requireContext().trackSaveAsQuickEntry(
            viewModel.selectedPetId.value ?: ""
        )

        // The explanation screen is shown until the user presses its button once; after that the
        // name prompt opens directly.
        if (SharedPrefManager.default.hasSeenJournalQuickEntryExplanation) {
            setSaveQuickEntryCardActionContent(id, type)
        } else {
            setSaveQuickEntryCardExplanationContent(id, type)
        }
        quickEntryBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onImageSelected(image: String) {
        // Zoom is reset before the new image loads, so a previous zoom level does not carry over
        // to it.
        zoomImage.resetZoom()
        constraintLayoutZoomImage.visible()
        Glide.with(this)
            .load(image)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .dontAnimate()
            .into(zoomImage)
    }

    private fun setSaveQuickEntryCardExplanationContent(id: String, type: String) {
        // Pressing the button stores the flag and swaps the same expanded sheet over to the name
        // prompt without closing it.
        quickEntryBottomSheetButton.setOnClickListener {
            SharedPrefManager.default.hasSeenJournalQuickEntryExplanation = true
            setSaveQuickEntryCardActionContent(id, type)
        }
        // The explanation step asks for no name, so the input stays out of view until the action
        // content shows it.
        quickEntryBottomSheetInput.gone()
        quickEntryBottomSheetTitle.text = resources.getString(
            R.string.journal_save_quick_entry_explanation_header
        )
        quickEntryBottomSheetDescription.text = resources.getString(
            R.string.journal_save_quick_entry_explanation_text
        )
        quickEntryBottomSheetButton.text = resources.getString(
            R.string.journal_save_quick_entry_explanation_button
        )
    }

    private fun setSaveQuickEntryCardActionContent(id: String, type: String) {
        // Set before setSaveQuickEntryButton, because Android's setOnClickListener marks the view
        // clickable; the blank-text check that follows can then switch it back off.
        quickEntryBottomSheetButton.setOnClickListener {
            onSaveQuickEntryButtonClick(id, type)
        }

        setSaveQuickEntryButton()

        // Removing the old watcher first keeps exactly one active. Opening the sheet twice without
        // dismissal would otherwise run the button check twice per keystroke.
        quickEntryTextWatcher?.let { quickEntryBottomSheetInput.removeTextChangedListener(it) }
        quickEntryTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Re-evaluates the button after every edit, so typing "a" enables it and deleting
                // back to "" disables it.
                setSaveQuickEntryButton()
            }
        }
        quickEntryBottomSheetInput.addTextChangedListener(quickEntryTextWatcher)
        quickEntryBottomSheetInput.visible()
        quickEntryBottomSheetTitle.text = resources.getString(
            R.string.journal_save_quick_entry_action_header
        )
        quickEntryBottomSheetDescription.text = resources.getString(
            R.string.journal_save_quick_entry_action_text
        )
        quickEntryBottomSheetButton.text = resources.getString(
            R.string.journal_save_quick_entry_action_button
        )
    }

    private fun disableSaveQuickEntryCardListeners() {
        // A no-op click listener replaces the earlier one, so a press after dismissal does
        // nothing. The text watcher is removed rather than stacked with a no-op one.
        quickEntryBottomSheetButton.setOnClickListener { }
        quickEntryTextWatcher?.let { quickEntryBottomSheetInput.removeTextChangedListener(it) }
        quickEntryTextWatcher = null
        // Runs after the watcher is removed, so clearing the text does not trigger
        // setSaveQuickEntryButton.
        quickEntryBottomSheetInput.text.clear()
    }

    private fun onSaveQuickEntryButtonClick(trackerId: String, trackerType: String) {
        // The raw text is sent untrimmed. The outcome comes back through the
        // journalQuickEntryCreateAction observer, which hides the sheet.
        val entryName = quickEntryBottomSheetInput.text.toString()
        viewModel.createJournalQuickEntry(trackerId, trackerType, entryName)
    }

    private fun setSaveQuickEntryButton() {
        val entryName = quickEntryBottomSheetInput.text

        // Whitespace-only input counts as blank: "   " dims the button to 0.5 alpha and makes it
        // unclickable, while " a " enables it at full alpha.
        if (entryName.isBlank()) {
            quickEntryBottomSheetButton.alpha = 0.5f
            quickEntryBottomSheetButton.isClickable = false
        } else {
            quickEntryBottomSheetButton.alpha = 1f
            quickEntryBottomSheetButton.isClickable = true
        }
    }
}
