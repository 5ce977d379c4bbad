/*
 * Shows one day's journal entries for the selected pet. While they load it shows a shimmer
 * placeholder, then either the list or an empty-state message, and it can show a full-screen
 * zoomable image overlay and a bottom sheet for saving an entry as a quick entry. onCreateView
 * inflates and caches every view and builds the quick-entry dialog once, and onViewCreated then
 * wires clicks, fills the header from the "journal_datetime" argument and starts observing the
 * activity-shared view model. Each onResume pushes the day into the view model and requests its
 * entries; the observers switch the visible views by result status. The quick-entry sheet is
 * reused and shows either an explanation step or an input step, chosen by a shared-preferences
 * flag, and saving goes through the view model, whose result closes the sheet.
 */
package io.miralix.journal.ui.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import io.miralix.R
import io.miralix.common.NestedScrollListenerFab
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.possessive
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.journal.data.TouchImageView
import io.miralix.journal.data.fromJournalCreationDateFormatToDate
import io.miralix.journal.data.toJournalDateFormat
import io.miralix.journal.segment.trackAddEntryButton
import io.miralix.journal.segment.trackCloseJournalView
import io.miralix.journal.segment.trackDeleteEntryJournalDayView
import io.miralix.journal.segment.trackNavigateToJournalView
import io.miralix.journal.segment.trackSaveAsQuickEntry
import io.miralix.journal.segment.trackSaveAsQuickEntryNext
import io.miralix.journal.segment.trackSaveAsQuickEntrySave
import io.miralix.journal.ui.JournalViewModel
import io.miralix.journal.ui.screens.list.JournalEntryAdapter
import io.miralix.journal.ui.screens.list.OnJournalEntrySelectedListener
import io.miralix.manager.SharedPrefManager
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Registers itself as the adapter's listener, so deletions, quick-entry card clicks and image taps
 * in the list come back through the three overrides below.
 */
class JournalTodayViewFragment : Fragment(), OnJournalEntrySelectedListener {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the selected pet id, pet name
     * and date are the same instance other screens of that activity see.
     */
    private val viewModel: JournalViewModel by sharedViewModel()

    private lateinit var textViewToJournal: TextView
    private lateinit var textViewMainTitle: TextView
    private lateinit var textViewNoEntries: TextView
    private lateinit var textHeaderFormDate: TextView
    private lateinit var textHeaderFormName: TextView
    private lateinit var imageDotTitleFormName: ImageView
    private lateinit var imageHeaderCloseForm: ImageView
    private lateinit var recyclerJournalEntries: RecyclerView
    private lateinit var buttonAddEntry: ExtendedFloatingActionButton
    private lateinit var journalNestedScrollView: NestedScrollView
    private lateinit var quickEntryBottomSheetTitle: TextView
    private lateinit var quickEntryBottomSheetButton: Button
    private lateinit var quickEntryBottomSheetInput: EditText
    private lateinit var quickEntryBottomSheetDialog: BottomSheetDialog
    private lateinit var quickEntryBottomSheetDescription: TextView
    private lateinit var loadingJournalEntries: ShimmerFrameLayout
    private lateinit var lastLoadingJournalEntry: View
    private lateinit var zoomImage: TouchImageView
    private lateinit var imageViewClose: ImageView
    private lateinit var constraintLayoutZoomImage: ConstraintLayout

    /**
     * Created with the fragment rather than the view, so the same adapter, starting with a null
     * list, is reattached whenever the view is recreated.
     */
    private val journalEntryAdapter = JournalEntryAdapter(null, this)
    /**
     * Holds the last sheet shown; each add-entry click replaces it with a new instance.
     */
    private var bottomSheetDialogFragment: BottomSheetDialogFragment? = null
    /**
     * Kept so the previous watcher can be removed before a new one is added; otherwise every visit
     * to the input step would stack another watcher on the same EditText.
     */
    private var quickEntryTextWatcher: TextWatcher? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The status bar color only takes effect when the translucent-status flag is cleared,
        // hence the order of these two calls.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.accent_forest)

        val view = inflater.inflate(R.layout.fragment_journal_day_view, container, false)
        with(view) {
            imageHeaderCloseForm = findViewById(R.id.imageHeaderCloseForm)
            recyclerJournalEntries = findViewById(R.id.recyclerJournalEntries)
            textViewMainTitle = findViewById(R.id.textViewMainTitle)
            textViewToJournal = findViewById(R.id.textViewToJournal)
            textHeaderFormDate = findViewById(R.id.textHeaderFormDate)
            imageDotTitleFormName = findViewById(R.id.imageDotTitleFormName)
            textHeaderFormName = findViewById(R.id.textHeaderFormName)
            buttonAddEntry = findViewById(R.id.fabAddEntry)
            textViewNoEntries = findViewById(R.id.textViewNoEntries)
            journalNestedScrollView = findViewById(R.id.journalNestedScrollView)
            // Every scroll change is forwarded to a NestedScrollListenerFab built around the
            // add-entry button.
            journalNestedScrollView.setOnScrollChangeListener(
                    NestedScrollView.OnScrollChangeListener {
                            v: NestedScrollView,
                            scrollX: Int,
                            scrollY: Int,
                            oldScrollX: Int,
                            oldScrollY: Int ->
                        NestedScrollListenerFab(buttonAddEntry)
                                .onScrollChange(
                                        v,
                                        scrollX,
                                        scrollY,
                                        oldScrollX,
                                        oldScrollY
                                )
                    }
            )
            loadingJournalEntries = findViewById(R.id.loadingJournalEntries)
            // The inflated view is not attached yet, so rootView is the layout's own root; the
            // last placeholder entry gets its vertical line made invisible, keeping its space.
            lastLoadingJournalEntry = loadingJournalEntries.rootView.findViewById(R.id.lastJournalEntry)
            invisible(lastLoadingJournalEntry.findViewById<View>(R.id.verticalLine))
            // Built once per view creation and reused for every quick-entry save; the !! lookups
            // throw if the sheet layout lacks any of these ids.
            quickEntryBottomSheetDialog = BottomSheetDialog(context)
            quickEntryBottomSheetDialog.setContentView(R.layout.fragment_bottom_sheet_quick_entry_add)
            quickEntryBottomSheetTitle = quickEntryBottomSheetDialog.findViewById<TextView>(R.id.textQuickEntryHeader)!!
            quickEntryBottomSheetDescription = quickEntryBottomSheetDialog.findViewById<TextView>(R.id.textQuickEntrySubtext)!!
            quickEntryBottomSheetButton = quickEntryBottomSheetDialog.findViewById<Button>(R.id.buttonQuickEntry)!!
            quickEntryBottomSheetInput = quickEntryBottomSheetDialog.findViewById<EditText>(R.id.inputQuickEntryName)!!
            zoomImage = findViewById(R.id.imageViewZoom)
            constraintLayoutZoomImage = findViewById(R.id.constraintLayoutZoomImage)
            imageViewClose = findViewById(R.id.imageViewClose)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners, then static view setup, then observers; trackable types are only requested
        // when a pet id is already selected.
        setOnClickListeners()
        setView()
        observeLiveData()
        val selectedPetId = viewModel.selectedPetId.value
        if (selectedPetId != null) {
            viewModel.getTrackableTypes(selectedPetId)
        }
        // Back from this screen finishes the whole activity instead of popping the navigation
        // stack.
        requireActivity().onBackPressedDispatcher.addCallback(
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        activity?.finish()
                    }
                }
        )
    }

    private fun setOnClickListeners() {
        with(imageViewClose) { setOnClickListener { gone(constraintLayoutZoomImage) } }

        with(imageHeaderCloseForm) {
            setOnClickListener {
                // Requires a selected pet id; the !! throws NullPointerException when it is null,
                // unlike the quick-entry handlers below, which fall back to "".
                requireContext().trackCloseJournalView(viewModel.selectedPetId.value!!)
                requireActivity().finish()
            }
        }

        with(textViewToJournal) {
            setOnClickListener {
                requireContext().trackNavigateToJournalView(
                        viewModel.selectedPetId.value!!
                )
                findNavController().navigate(R.id.action_day_view_to_journal)
            }
        }

        with(buttonAddEntry) { setOnClickListener {
                requireContext().trackAddEntryButton(
                        viewModel.selectedPetId.value!!,
                        "journal today"
                )
                // Opens a separate entry-tracker sheet, not the quick-entry dialog.
                displayEntryTrackerBottomSheet()
            }
        }
    }

    private fun setView() {
        with(recyclerJournalEntries) {
            layoutManager = LinearLayoutManager(context)
            adapter = journalEntryAdapter
        }

        // The date header and its dot are hidden; on this screen the name header carries the date
        // instead.
        with(textHeaderFormDate) { gone(this) }

        with(imageDotTitleFormName) { gone(this) }

        // Same key as JOURNAL_SELECTED_DAY; with no argument the chain yields null and the header
        // text stays empty.
        val dateFromBundle  = arguments?.getString("journal_datetime")?.toJournalDateFormat()

        textHeaderFormName.text = dateFromBundle?.uppercase()

        val petName = viewModel.selectedPetName.value
        // A missing pet name passes null as the format argument, which String formatting renders
        // as the text "null".
        textViewMainTitle.text = getString(R.string.journal_day_view_main_title, petName?.possessive())
    }

    /**
     * Runs on every resume, so returning from another screen refetches the day. The fetch takes no
     * date argument, so the date is set on the shared view model first.
     */
    override fun onResume() {
        super.onResume()

        val dateString = arguments?.getString("journal_datetime")
        val date = dateString?.fromJournalCreationDateFormatToDate()
        viewModel.setDateSelected(date)
        viewModel.getJournalEntriesForDate()
    }

    private fun observeLiveData() {
        requireActivity()
        viewModel.journalEntriesOnDate.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    loadingJournalEntries.stopShimmer()
                    with(loadingJournalEntries) { gone(this) }

                    // Only a non-null empty list counts as empty; null data takes the else branch
                    // and shows the list without updating it.
                    if (result.data?.isEmpty() == true) {
                        with(recyclerJournalEntries) { gone(this) }
                        with(textViewNoEntries) {
                            visible(this)
                            text = this@JournalTodayViewFragment.getString(R.string.journal_view_no_entries_today)
                        }
                    } else {
                        with(textViewNoEntries) { gone(this) }
                        with(recyclerJournalEntries) { visible(this) }
                        result.data?.let { journalEntryAdapter.updateList(it) }
                    }
                }
                Status.ERROR -> {
                    // Goes through the activity's back handling, where the callback added in
                    // onViewCreated finishes the activity.
                    requireActivity().onBackPressed()
                }
                Status.LOADING -> {
                    with(loadingJournalEntries) {
                        visible(this)
                        startShimmer()
                    }
                }
                Status.UNINITIALIZED -> TODO()
            }
        }

        // Only failures are surfaced here, as a toast; every other status is ignored.
        viewModel.deleteJournalEntryAction.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.ERROR -> {
                    Toast.makeText(context, "Error deleting entry", Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }

        viewModel.journalQuickEntryCreateAction.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    // Clearing fires the input's watcher, so the button is dimmed again before the
                    // sheet's next use; on error the typed text is kept.
                    with(quickEntryBottomSheetInput) { text.clear() }

                    with(quickEntryBottomSheetDialog) { dismiss() }
                }
                Status.ERROR -> {
                    with(quickEntryBottomSheetDialog) { dismiss() }

                    Toast.makeText(context, "Error saving quick entry", Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }
    }

    /**
     * A fresh sheet is shown on the activity's fragment manager under a fixed tag each time the
     * button is clicked.
     */
    private fun displayEntryTrackerBottomSheet() {
        bottomSheetDialogFragment = JournalBottomSheetFragment()
        bottomSheetDialogFragment!!.show(
                requireActivity().supportFragmentManager,
                "BOTTOM_SHEET_FRAGMENT"
        )
    }

    /**
     * Deletion is confirmed and performed by the host; the cast throws ClassCastException if the
     * host is not a JournalActivity.
     */
    override fun onEntryDeleted(id: String, type: String) {
        requireContext().trackDeleteEntryJournalDayView(viewModel.selectedPetId.value!!)
        (activity as JournalActivity).deleteDialog(id, type)
    }

    /**
     * The dialog is shared, so its content is reset on every open: the explanation step until the
     * flag is set, the input step afterwards.
     */
    override fun onSaveQuickEntryCardClick(id: String, type: String) {
        requireContext().trackSaveAsQuickEntry(viewModel.selectedPetId.value ?: "")

        if (SharedPrefManager.default.hasSeenJournalQuickEntryExplanation) {
            setSaveQuickEntryCardActionContent(id, type)
        } else {
            setSaveQuickEntryCardExplanationContent(id, type)
        }

        quickEntryBottomSheetDialog.show()
    }

    /**
     * Zoom is reset before the overlay appears, so a previous image's zoom does not carry over to
     * this one.
     */
    override fun onImageSelected(image: String) {
        zoomImage.resetZoom()
        with(constraintLayoutZoomImage) { visible(this) }

        // Glide.with(this) ties the load to the fragment's lifecycle; DATA caches the fetched
        // source before decoding, and dontAnimate avoids a fade into the zoom view.
        Glide.with(this)
            .load(image)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .dontAnimate()
            .into(this.zoomImage)
    }


    /**
     * Explanation step: the input is hidden and the button, once pressed, sets the seen flag so
     * later opens skip straight to the action step, then swaps the content in place.
     */
    private fun setSaveQuickEntryCardExplanationContent(trackerId: String, trackerType: String) {
        with(quickEntryBottomSheetButton) {
            setOnClickListener {
                SharedPrefManager.default.hasSeenJournalQuickEntryExplanation = true

                requireContext().trackSaveAsQuickEntryNext(viewModel.selectedPetId.value ?: "")

                setSaveQuickEntryCardActionContent(trackerId, trackerType)
            }
        }

        with(quickEntryBottomSheetInput) { gone(this) }

        with(quickEntryBottomSheetTitle) {
            text = resources.getString(R.string.journal_save_quick_entry_explanation_header)
        }

        with(quickEntryBottomSheetDescription) {
            text = resources.getString(R.string.journal_save_quick_entry_explanation_text)
        }

        with(quickEntryBottomSheetButton) {
            text = resources.getString(R.string.journal_save_quick_entry_explanation_button)
        }

    }

    private fun setSaveQuickEntryCardActionContent(trackerId: String, trackerType: String) {
        with(quickEntryBottomSheetButton) {
            setOnClickListener { onSaveQuickEntryButtonClick(trackerId, trackerType) }
        }

        // Sets the button's look from whatever text is already in the input before the watcher
        // below takes over; after setOnClickListener, which turns clicking back on.
        setSaveQuickEntryButton()

        with(quickEntryBottomSheetInput) {
            // Leaves exactly one watcher on the input however many times this step is entered.
            quickEntryTextWatcher?.let { removeTextChangedListener(it) }
            quickEntryTextWatcher =
                    object : TextWatcher {
                        override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                        ) {}
                        override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                        ) {}
                        // Re-evaluates the button after every edit, covering typing, pasting and
                        // the programmatic clear on success.
                        override fun afterTextChanged(s: Editable?) {
                            setSaveQuickEntryButton()
                        }
                    }
            addTextChangedListener(quickEntryTextWatcher)
            // The explanation step hides the input, so it is shown again here.
            visible(this)
        }

        with(quickEntryBottomSheetTitle) {
            text = resources.getString(R.string.journal_save_quick_entry_action_header)
        }

        with(quickEntryBottomSheetDescription) {
            text = resources.getString(R.string.journal_save_quick_entry_action_text)
        }

        with(quickEntryBottomSheetButton) {
            text = resources.getString(R.string.journal_save_quick_entry_action_button)
        }
    }

    /**
     * Sends the raw text, untrimmed; the outcome arrives through the journalQuickEntryCreateAction
     * observer, which closes the dialog.
     */
    private fun onSaveQuickEntryButtonClick(trackerId: String, trackerType: String) {
        val newQuickActionEntry = quickEntryBottomSheetInput.text.toString()

        requireContext().trackSaveAsQuickEntrySave(viewModel.selectedPetId.value ?: "")

        viewModel.createJournalQuickEntry(trackerId, trackerType, newQuickActionEntry)
    }

    /**
     * Enables the button only for text with a non-whitespace character: "   " gives alpha 0.5 and
     * no clicks, while " a" gives alpha 1 and clicks.
     */
    private fun setSaveQuickEntryButton() {
        val quickEntry: Editable = quickEntryBottomSheetInput.text
        if (quickEntry.isBlank()) {
            quickEntryBottomSheetButton.alpha = 0.5f
            quickEntryBottomSheetButton.isClickable = false
        } else {
            quickEntryBottomSheetButton.alpha = 1f
            quickEntryBottomSheetButton.isClickable = true
        }
    }
}

/**
 * Top-level, so other classes can use it as the argument key that this fragment reads as the
 * literal "journal_datetime".
 */
const val JOURNAL_SELECTED_DAY = "journal_datetime"
