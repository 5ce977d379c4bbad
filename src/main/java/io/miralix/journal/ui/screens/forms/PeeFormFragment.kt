/*
 * Collects one pee-tracker journal entry: a required quantity choice, an optional "unusual"
 * choice, a date and time from Material pickers, and photos, all through a JournalViewModel shared
 * with the host activity. onResume asks the view model to load the form definition, and the
 * trackableFormData observer builds both option lists from it. Picking a quantity enables the
 * finish button. Finishing checks that the chosen moment is in the past and then calls
 * createTracker. The trackableCreateAction observer then logs analytics and navigates to the day
 * view. The picked date and time live in two string fields that are joined into one timestamp
 * string for validation, saving and navigation.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.makeLinks
import io.miralix.common.possessive
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.journal.data.JournalDateUtils
import io.miralix.journal.data.toJournalCreationDateFormat
import io.miralix.journal.domain.DomainCreateTracker
import io.miralix.journal.domain.DomainFormDoubleOption
import io.miralix.journal.domain.DomainFormMultipleOption
import io.miralix.journal.domain.DomainFormOption
import io.miralix.journal.domain.DomainJournalEntryType
import io.miralix.journal.domain.DomainPeeFormData
import io.miralix.journal.segment.trackCloseTrackerForm
import io.miralix.journal.segment.trackJournalPeeFinishEntry
import io.miralix.journal.ui.JournalViewModel
import io.miralix.journal.ui.actions.OnFormOptionsItemSelection
import io.miralix.journal.ui.actions.OnPhotoDeleted
import io.miralix.journal.ui.screens.JournalActivity
import io.miralix.journal.ui.screens.list.FormOptionsAdapter
import io.miralix.journal.ui.screens.list.JournalPhotoAdapter
import io.miralix.utils.DateUtils
import io.miralix.utils.convertTimePickerToCreationFormat
import io.miralix.utils.timeConverterForUI

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PeeFormFragment : Fragment() {

    /**
     * Koin's sharedViewModel scopes this to the activity, so stashed options and the added image
     * list outlive trips through activity-owned dialogs such as the photo chooser.
     */
    private val viewModel: JournalViewModel by sharedViewModel()
    private lateinit var groupLoadingUI: Group
    private lateinit var groupMainUI: Group
    /**
     * Assigned only in setupQuantityOptionsRecycler, which runs when the form data arrives with
     * SUCCESS.
     */
    private lateinit var quantityFormOptionsAdapter: FormOptionsAdapter
    private lateinit var unusualFormOptionsAdapter: FormOptionsAdapter
    private lateinit var imageCloseJournalForm: ImageView
    private lateinit var textHeaderFormName: TextView
    private lateinit var textHeaderFormDate: TextView
    private lateinit var recyclerQuantityOptionsForm: RecyclerView
    private lateinit var recyclerUnusualOptionsForm: RecyclerView
    private lateinit var textJournalPeeMainTitle: TextView
    private lateinit var buttonFinishEntry: Button
    private lateinit var peeRequirementError: ConstraintLayout
    private lateinit var textJournalPeeHelp: TextView
    private lateinit var editTextDateReminderCreation: AppCompatEditText
    private lateinit var editTextTimeReminderCreation: AppCompatEditText
    private lateinit var cardViewSaving: CardView
    private lateinit var addPhotoButton: ConstraintLayout
    private lateinit var photoRecycler: RecyclerView
    private lateinit var photoAdapter: JournalPhotoAdapter
    /**
     * Holds the date part of the tracker timestamp; the date picker path writes it as yyyy-MM-dd.
     * It is seeded with the current date in setView, so finishing works without opening a picker.
     */
    private var selectedDatePicker = ""
    /**
     * Holds the time part in creation format, while the text field shows a separate UI format;
     * seeded with the current time.
     */
    private var selectedTimePicker = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Applied with force=true before inflation, so the inflated views and the Material pickers
        // shown later resolve attributes against this style.
        requireContext().theme.applyStyle(R.style.MaterialAppTheme, true)
        val view = inflater.inflate(R.layout.fragment_journal_pee_form, container, false)
        // These change the activity's window, not the fragment's view, and nothing in this class
        // restores them.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.white)
        editTextDateReminderCreation = view.findViewById(R.id.editTextDateReminderCreation)
        editTextTimeReminderCreation = view.findViewById(R.id.editTextTimeReminderCreation)
        imageCloseJournalForm = view.findViewById(R.id.imageHeaderCloseForm)
        textHeaderFormName = view.findViewById(R.id.textHeaderFormName)
        textHeaderFormDate = view.findViewById(R.id.textHeaderFormDate)
        recyclerQuantityOptionsForm = view.findViewById(R.id.recyclerOptionsForm)
        recyclerUnusualOptionsForm = view.findViewById(R.id.recyclerUnusualOptionsForm)
        textJournalPeeMainTitle = view.findViewById(R.id.textJournalPeeMainTitle)
        // This id comes from a different R class than every other view looked up here.
        buttonFinishEntry = view.findViewById(com.miralix.fuzzy.R.id.buttonFinishEntry)
        peeRequirementError = view.findViewById(R.id.peeRequirementError)
        textJournalPeeHelp = view.findViewById(R.id.textJournalPeeHelp)
        groupLoadingUI = view.findViewById(R.id.groupLoadingUI)
        groupMainUI = view.findViewById(R.id.groupMainUI)
        addPhotoButton = view.findViewById(R.id.buttonAddPhoto)
        photoRecycler = view.findViewById(R.id.recyclerJournalPhotos)
        cardViewSaving = view.findViewById(R.id.cardViewSaving)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setView must run before observeImageList because that observer calls photoAdapter, which
        // setView creates.
        setOnClickListeners()
        setView()
        observeCreateTrackerLiveData()
        observeLiveData()
        observeImageList()
    }

    private fun setOnClickListeners() {
        imageCloseJournalForm.setOnClickListener {
            // Requires selectedPetId to hold a value; the !! throws otherwise.
            requireContext().trackCloseTrackerForm(viewModel.selectedPetId.value!!, "pee tracker")
            requireActivity().onBackPressed()
        }

        buttonFinishEntry.setOnClickListener {
            // The button is enabled only once a quantity is picked, so getSelectedItems()[0] below
            // has an element. The date check needs the combined date and time to be strictly
            // earlier than now. The saving card stays up until the create observer hides it on
            // error or navigates away on success.
            if (isTrackerDateValid()) {
                cardViewSaving.visible()
                viewModel.createTracker(
                    DomainCreateTracker().withPeeTrackerInfo(
                        trackedAt = getTrackerDate().toJournalCreationDateFormat(),
                        unusual = getUnusualOption(),
                        quantity = (recyclerQuantityOptionsForm.adapter as FormOptionsAdapter).getSelectedItems()[0],
                        images = viewModel.addedImageList.value
                    )
                )
            } else {
                Toast.makeText(context, R.string.journal_form_date_validation, Toast.LENGTH_LONG)
                    .show()
            }
        }

        // Each tap builds and shows a new picker; only a positive click changes the stored time.
        editTextTimeReminderCreation.setOnClickListener {
            val dialogBuilder = MaterialTimePicker.Builder()
            val picker = dialogBuilder
                .setTitleText(resources.getString(R.string.settings_fragment_reminders_date_picker_title))
                .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                .build()
            picker.show(parentFragmentManager, "TIME_PICKER")

            picker.addOnPositiveButtonClickListener {
                // Two encodings of the same hour and minute are kept: one in creation format for
                // saving and one in UI format for display.
                selectedTimePicker = convertTimePickerToCreationFormat(picker.hour, picker.minute)
                editTextTimeReminderCreation.setText(timeConverterForUI(picker.hour, picker.minute))
            }
        }

        editTextDateReminderCreation.setOnClickListener {
            val dialogBuilder = MaterialDatePicker.Builder.datePicker()
            val picker = dialogBuilder
                .setTitleText(requireContext().resources.getString(R.string.journal_form_date_picker_title))
                .build()
            picker.show(parentFragmentManager, "DATE_PICKER")
            picker.addOnPositiveButtonClickListener {
                // The picker returns UTC millis; reinterpret them as a local date
                val date = Date(it)
                // Three y letters still format and parse the full year, because only exactly two
                // letters truncate it.
                val dateStringFormat = "yyy/MM/dd HH:mm:ss"
                val langFormat = Locale.getDefault()
                var converter = SimpleDateFormat(dateStringFormat, langFormat)
                // Formatting in UTC and then parsing with a default-zone converter keeps the
                // wall-clock fields. In a zone five hours behind UTC, the selected day's UTC
                // midnight is 19:00 the previous local day. After the round trip it becomes local
                // midnight of the selected day.
                converter.timeZone = TimeZone.getTimeZone("UTC")
                var newString = converter.format(date)
                converter = SimpleDateFormat(dateStringFormat, langFormat)
                val newDate = converter.parse(newString)
                if (newDate != null) {
                    // Locale.ENGLISH keeps the stored yyyy-MM-dd digits in ASCII whatever the
                    // device locale. It also makes the field show an English full month name
                    // followed by a two-digit day.
                    val defaultFormatLocale = Locale.ENGLISH
                    converter =
                        SimpleDateFormat("yyyy-MM-dd", defaultFormatLocale)
                    newString = converter.format(newDate)
                    selectedDatePicker = newString
                    converter = SimpleDateFormat("MMMM dd", defaultFormatLocale)
                    newString = converter.format(newDate)
                    editTextDateReminderCreation.setText(newString)
                }
            }
        }

        // Stashes the current quantity items, including their selection state, in the view model
        // before the activity opens its chooser. onResume then restores them with updateList
        // instead of reloading the form.
        addPhotoButton.setOnClickListener {
            viewModel.setMultiSelectOptions(
                (recyclerQuantityOptionsForm.adapter as FormOptionsAdapter).getItems()
            )
            (activity as JournalActivity).createChooserDialog()
        }
    }

    private fun setView() {
        //Init calendar data
        setDateTimeDataWithCurrentDate()

        // The header always shows today, independent of the date later picked.
        textHeaderFormDate.text = JournalDateUtils.todayJournalDateFormat()
        textHeaderFormName.text = viewModel.selectedTrackerType.value?.uppercase()
        textJournalPeeMainTitle.text = resources.getString(
            R.string.journal_form_pee_main_title,
            viewModel.selectedPetName.value?.let { possessive(it) }
        )
        //Set links
        val fullText = resources.getString(R.string.journal_form_pee_help_text)
        val textToMakeClickable = resources.getString(R.string.journal_form_pee_help_link)
        // makeLinks turns the occurrence of the link text inside the full help text into a
        // coloured clickable span; a click opens chat for the PEE entry type.
        val helpText = makeLinks(
            fullText, textToMakeClickable,
            ContextCompat.getColor(requireContext(), R.color.accent_fern)
        ) {
            (requireActivity() as JournalActivity).navigateToChat(DomainJournalEntryType.PEE)
        }
        // Without LinkMovementMethod the span would render but not receive clicks; the SPANNABLE
        // buffer keeps the span on the text.
        textJournalPeeHelp.movementMethod = LinkMovementMethod.getInstance()
        textJournalPeeHelp.setText(helpText, TextView.BufferType.SPANNABLE)
        photoAdapter = JournalPhotoAdapter(getPhotoDeleted())
        // Photos scroll in a single horizontal row.
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        photoRecycler.layoutManager = linearLayoutManager
        photoRecycler.adapter = photoAdapter
    }

    override fun onResume() {
        super.onResume()
        // Three cases are handled here. Stashed non-empty options are put back into the existing
        // quantity adapter without a reload. An empty or null stash triggers a fresh form load,
        // whose SUCCESS rebuilds both adapters from scratch. In every case the finish button
        // starts disabled, and only a quantity tap enables it again.
        if (viewModel.multiSelectOptions.value != null) {
            if (viewModel.multiSelectOptions.value!!.isNotEmpty()) {
                quantityFormOptionsAdapter.updateList(viewModel.multiSelectOptions.value!!)
            } else {
                viewModel.getTrackableFormByType()
            }
            setFinishButtonDisabled()
        } else {
            viewModel.getTrackableFormByType()
            setFinishButtonDisabled()
        }
    }

    private fun observeLiveData() {
        viewModel.trackableFormData.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    // Requires the loaded form to be pee form data; the cast fails for any other
                    // form type. quantityOptions and unusualOptions must also be non-null for the
                    // setup calls below.
                    val formData = outcome.data!! as DomainPeeFormData
                    setupQuantityOptionsRecycler(formData)
                    setupUnusualOptionsRecycler(formData)
                    groupLoadingUI.gone()
                    groupMainUI.visible()
                }
                Status.ERROR -> {
                    groupLoadingUI.gone()
                    groupMainUI.visible()
                    // On a load error the form is closed by backing out instead of showing an
                    // error state.
                    requireActivity().onBackPressed()
                }
                Status.LOADING -> {
                    //Show loading
                    groupLoadingUI.visible()
                    groupMainUI.gone()
                }

                else -> {}
            }
        }
    }

    private fun observeCreateTrackerLiveData() {
        viewModel.trackableCreateAction.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    // Analytics receives every selected quantity item, the unusual choice or an
                    // empty string, and the created entry's id if the response carries one.
                    requireContext().trackJournalPeeFinishEntry(
                        viewModel.selectedPetId.value!!,
                        (recyclerQuantityOptionsForm.adapter as FormOptionsAdapter).getSelectedItems(),
                        getUnusualOption(),
                        outcome.data?.id
                    )

                    // The day view receives the same joined date-time string that was validated
                    // and saved.
                    val bundle = Bundle().apply {
                        putString("journal_datetime", getTrackerDate())
                    }
                    findNavController().navigate(
                        R.id.action_peeForm_to_dayView,
                        bundle
                    )
                }
                Status.ERROR -> {
                    //Display error
                    cardViewSaving.gone()
                    Toast.makeText(
                        requireContext(),
                        "Error, something went wrong",
                        Toast.LENGTH_LONG
                    ).show()
                }

                else -> {}
            }
        }
    }

    private fun observeImageList() {
        // Each emitted list replaces the adapter's content. Any photo hides the add button, and
        // deleting the last photo through getPhotoDeleted brings it back.
        viewModel.addedImageList.observe(viewLifecycleOwner) {
            photoAdapter.submitList(it)
            if (it.isNotEmpty()) {
                addPhotoButton.gone()
            } else {
                addPhotoButton.visible()
            }
        }
    }

    private fun getOnFormOptionsItemSelection(): OnFormOptionsItemSelection {
        return object : OnFormOptionsItemSelection {
            override fun onItemSelection(position: Int) {
                (recyclerQuantityOptionsForm.adapter as FormOptionsAdapter)
                    .updateOptionsWithSingleSelection(position)
                // This only ever enables the button; this handler never disables it.
                if (isFormCompleted()) setFinishButtonEnable()
            }
        }
    }

    private fun getOnUnusualOptionsItemSelection(): OnFormOptionsItemSelection {
        return object : OnFormOptionsItemSelection {
            override fun onItemSelection(position: Int) {
                (recyclerUnusualOptionsForm.adapter as FormOptionsAdapter)
                    .updateOptionsWithSingleSelectionWithDeselect(position)
            }
        }
    }

    private fun getPhotoDeleted(): OnPhotoDeleted {
        return object : OnPhotoDeleted {
            override fun onPhotoDeleted(image: String) {
                // Removal goes through the view model; the adapter updates only when
                // observeImageList receives the new list.
                viewModel.removeFromImageList(image)
            }
        }
    }

    private fun getOnFormOptionsItemSelectionWithDeselection(recyclerOptionsForm: RecyclerView): OnFormOptionsItemSelection {
        return object : OnFormOptionsItemSelection {
            override fun onItemSelection(position: Int) {
                (recyclerOptionsForm.adapter as FormOptionsAdapter)
                    .updateOptionsWithSingleSelectionWithDeselect(position)
            }
        }
    }

    private fun setupQuantityOptionsRecycler(formData: DomainPeeFormData) {
        // Flexbox in ROW direction lays the option chips left to right and starts a new line when
        // one fills.
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        recyclerQuantityOptionsForm.layoutManager = layoutManager
        val quantityFormOptions = formData.quantityOptions!!
        val multipleOptions =
            ArrayList<DomainFormOption>(quantityFormOptions.size)
        // Each quantity option is wrapped as a DomainFormMultipleOption carrying its title and
        // value.
        quantityFormOptions.forEach { component ->
            multipleOptions.add(DomainFormMultipleOption(component.title, component.value))
        }
        quantityFormOptionsAdapter = FormOptionsAdapter(
            multipleOptions, getOnFormOptionsItemSelection()
        )
        recyclerQuantityOptionsForm.adapter = quantityFormOptionsAdapter
    }

    private fun setupUnusualOptionsRecycler(formData: DomainPeeFormData) {
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        // Unlike the quantity list, items here are centred on the cross axis.
        layoutManager.alignItems = AlignItems.CENTER
        recyclerUnusualOptionsForm.layoutManager = layoutManager
        val unusualFormOptions = formData.unusualOptions!!
        val doubleOptions =
            ArrayList<DomainFormOption>(unusualFormOptions.size)
        // Unusual options are wrapped as DomainFormDoubleOption with title and value.
        unusualFormOptions.forEach { component ->
            doubleOptions.add(DomainFormDoubleOption(component.title, component.value))
        }
        unusualFormOptionsAdapter = FormOptionsAdapter(
            doubleOptions, getOnUnusualOptionsItemSelection()
        )
        recyclerUnusualOptionsForm.adapter = unusualFormOptionsAdapter
    }

    private fun isFormCompleted(): Boolean {
        // Only the quantity list counts toward completion; the unusual list is optional.
        return (recyclerQuantityOptionsForm.adapter as FormOptionsAdapter).isAnItemSelected()
    }

    private fun setFinishButtonEnable() {
        buttonFinishEntry.setBackgroundResource(R.drawable.background_form_button_enable)
        buttonFinishEntry.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.text_dark)
        )
        // Background, text colour and isEnabled change together, so the look always matches
        // whether taps are accepted.
        buttonFinishEntry.isEnabled = true
    }

    private fun setFinishButtonDisabled() {
        buttonFinishEntry.setBackgroundResource(R.drawable.background_form_button_disable)
        buttonFinishEntry.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.text_light)
        )
        // Mirrors setFinishButtonEnable, using the light text colour and the disabled background.
        buttonFinishEntry.isEnabled = false
    }

    private fun getUnusualOption(): String {
        // Returns an empty string when nothing is selected, otherwise the first selected item.
        return if ((recyclerUnusualOptionsForm.adapter as FormOptionsAdapter).getSelectedItems().isEmpty())
            "" else (recyclerUnusualOptionsForm.adapter as FormOptionsAdapter).getSelectedItems()[0]
    }

    private fun setDateTimeDataWithCurrentDate() {
        // The fields show picker-style text while the stored strings use entry-creation format.
        // Both are derived from the current moment, so the defaults describe the same instant.
        editTextDateReminderCreation.setText(JournalDateUtils.getCurrentDateForDatePickerFormat())
        editTextTimeReminderCreation.setText(JournalDateUtils.getCurrentTimeForDatePickerFormat())
        selectedDatePicker = JournalDateUtils.getCurrentDateForJournalEntryCreation()
        selectedTimePicker = JournalDateUtils.getCurrentTimeForJournalEntryCreation()
    }

    private fun getTrackerDate(): String {
        // Joined with a single space: the date part, a space, then the time part.
        return "$selectedDatePicker $selectedTimePicker"
    }

    private fun isTrackerDateValid(): Boolean {
        val trackerDateNormalised =
            DateUtils.fromTimeStampWithTimeZoneToDate(getTrackerDate())
        // Uses before(), so a timestamp equal to or later than the current instant is rejected.
        return trackerDateNormalised?.before(Calendar.getInstance().time) ?: false
    }

}
