/*
 * Drives a form for logging a medication given to the selected pet: the user picks a medication
 * from autocomplete suggestions, may add a dosage amount, unit and format, sets a date and time,
 * attaches photos and submits. All data goes through the shared JournalViewModel. Resuming asks it
 * for form data, whose unit and format options fill the two spinners, and typing asks it for
 * suggestions. Finish calls createTracker, and that result either navigates to the day view with
 * the tracker timestamp or shows a toast. Every input change runs validateFields, which enables
 * the optional fields and the Finish button.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.possessive
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.journal.data.JournalDateUtils
import io.miralix.journal.data.toJournalCreationDateFormat
import io.miralix.journal.domain.DomainCreateTracker
import io.miralix.journal.domain.DomainJournalEntryType
import io.miralix.journal.domain.DomainMedicationFormData
import io.miralix.journal.domain.DomainOptionComponent
import io.miralix.journal.segment.trackCloseTrackerForm
import io.miralix.journal.segment.trackJournalMedicationFinishEntry
import io.miralix.journal.ui.JournalViewModel
import io.miralix.journal.ui.actions.OnPhotoDeleted
import io.miralix.journal.ui.screens.JournalActivity
import io.miralix.journal.ui.screens.list.JournalPhotoAdapter
import io.miralix.journal.ui.screens.list.MedicationSuggestionAdapter
import io.miralix.rxmedication.domain.DomainMedicationSuggestion
import io.miralix.utils.DateUtils
import io.miralix.utils.convertTimePickerToCreationFormat
import io.miralix.utils.timeConverterForUI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private val DROPDOWN_DOSAGE_PROMPT = "Units(mg/ml)";
private val DROPDOWN_FORMAT_PROMPT = "Form(tablet/topical)";
private val AUTOCOMPLETE_MEDICATION_OTHER_NAME = "Other";

class MedicationFormFragment : Fragment() {
    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the hosting activity. The
     * selected pet, the added images and the form state are therefore shared with the activity's
     * other screens.
     */
    private val viewModel: JournalViewModel by sharedViewModel()
    private lateinit var textHeaderCommonFormName: TextView
    private lateinit var textHeaderCommonFormDate: TextView
    private lateinit var textHeaderTitle: TextView
    private lateinit var labelMedicationInput: TextView
    private lateinit var inputMedicationAutocomplete: AutoCompleteTextView
    private lateinit var adapterMedicationAutocomplete: MedicationSuggestionAdapter
    private lateinit var inputMedicationOtherName: EditText
    private lateinit var labelMedicationDosage: TextView
    private lateinit var inputMedicationDosage: EditText
    private lateinit var dropdownMedicationDosage: Spinner
    private lateinit var dropdownMedicationDosageIcon: ImageView
    private lateinit var errorMedicationDosageUnitRequired: ConstraintLayout
    private lateinit var errorMedicationDosageUnitRequiredText: TextView
    private lateinit var labelMedicationFormat: TextView
    private lateinit var dropdownMedicationFormat: Spinner
    private lateinit var dropdownMedicationFormatIcon: ImageView
    private lateinit var dateMedicationGiven: EditText
    private lateinit var timeMedicationGiven: EditText
    private lateinit var buttonAddJournalEntry: Button
    private lateinit var buttonCloseJournalForm: ImageView
    private lateinit var buttonAddPhoto: LinearLayout
    private lateinit var recyclerPhotosAdded: RecyclerView
    private lateinit var adapterPhotosAdded: JournalPhotoAdapter
    private lateinit var cardSavingProgress: CardView
    /**
     * Date and time parts of the submitted timestamp, kept in creation format and separate from
     * the field text the user sees. getTrackerDate joins them with one space, and setView fills
     * both with the current moment before any picker overwrites them.
     */
    private var selectedDatePicker = ""
    private var selectedTimePicker = ""
    /**
     * Set only when an autocomplete suggestion is tapped, and cleared when the typed text stops
     * matching its name. A name typed without picking a suggestion therefore leaves this null, and
     * isMedicationInputValid then keeps Finish disabled.
     */
    private var medicationSelected: DomainMedicationSuggestion? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Overlays MaterialAppTheme on the context's theme, replacing clashing attributes, before
        // the layout is inflated so the views resolve its attributes.
        requireContext().theme.applyStyle(R.style.MaterialAppTheme, true)

        val view = inflater.inflate(R.layout.fragment_journal_medication_form, container, false)
        textHeaderCommonFormName = view.findViewById(R.id.textHeaderFormName)
        textHeaderCommonFormDate = view.findViewById(R.id.textHeaderFormDate)
        textHeaderTitle = view.findViewById(R.id.journalMedicationHeader)
        labelMedicationInput = view.findViewById(R.id.journalMedicationInputLabel)
        inputMedicationAutocomplete = view.findViewById(R.id.journalMedicationAutoCompleteInput)
        inputMedicationOtherName = view.findViewById(R.id.journalMedicationOtherNameInput)
        labelMedicationDosage = view.findViewById(R.id.journalMedicationDosageLabel)
        inputMedicationDosage = view.findViewById(R.id.journalMedicationDosageInput)
        dropdownMedicationDosage = view.findViewById(R.id.journalMedicationDosageUnitDropdown)
        dropdownMedicationDosageIcon = view.findViewById(R.id.journalMedicationDosageUnitIcon)
        errorMedicationDosageUnitRequired =
            view.findViewById(R.id.journalMedicationDosageUnitRequiredContainer)
        errorMedicationDosageUnitRequiredText =
            view.findViewById(R.id.textValidationMessage)
        labelMedicationFormat = view.findViewById(R.id.journalMedicationFormatLabel)
        dropdownMedicationFormat = view.findViewById(R.id.journalMedicationFormatDropdown)
        dropdownMedicationFormatIcon = view.findViewById(R.id.journalMedicationFormatDropdownIcon)
        dateMedicationGiven = view.findViewById(R.id.journalMedicationDateInput)
        timeMedicationGiven = view.findViewById(R.id.journalMedicationTimeInput)
        buttonAddJournalEntry = view.findViewById(com.miralix.fuzzy.R.id.buttonFinishEntry)
        buttonCloseJournalForm = view.findViewById(R.id.imageHeaderCloseForm)
        buttonAddPhoto = view.findViewById(R.id.journalMedicationAddPhotoContainer)
        recyclerPhotosAdded = view.findViewById(R.id.journalMedicationPhotoRecycler)
        cardSavingProgress = view.findViewById(R.id.journalMedicationSaveProgress)

        return view
    }

    /**
     * The order matters: setView creates adapterPhotosAdded, and it must exist before
     * observeImageList's observer first delivers a list to it. The views themselves were already
     * bound in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setView()
        setOnClickListeners()
        setOnTextChangedListeners()
        setMedicationSuggestionsAdapter()
        setMedicationSuggestionListeners()
        observeFormLiveData()
        observeCreateTrackerLiveData()
        observeImageList()
        observeMedicationSuggestions()
    }

    override fun onResume() {
        super.onResume()
        // Form data is requested on every resume. The spinners are rebuilt only while one of them
        // is still empty (see observeFormLiveData), so coming back to the screen keeps the user's
        // unit and format choices.
        viewModel.getTrackableFormByType()
    }

    private fun setView() {
        // Prefilling with the current moment lets the form be submitted without opening the
        // pickers. The validateFields call that follows sets the initial disabled state, since no
        // medication is picked yet.
        setDateTimeDataWithCurrentDate()
        validateFields()
        textHeaderCommonFormName.text = getString(R.string.journal_form_medication_header_title)
        textHeaderCommonFormDate.text = JournalDateUtils.todayJournalDateFormat()
        textHeaderTitle.text =
            resources.getString(
                R.string.journal_form_medication_header,
                viewModel.selectedPetName.value?.possessive()
            )
        labelMedicationInput.text =
            resources.getString(
                R.string.journal_form_medication_input_label,
                viewModel.selectedPetName.value
            )
        // Deleting a photo goes through the view model. The updated addedImageList then comes back
        // into this adapter through observeImageList.
        adapterPhotosAdded = JournalPhotoAdapter(getPhotoDeleted())
        recyclerPhotosAdded.layoutManager = LinearLayoutManager(
            recyclerPhotosAdded.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recyclerPhotosAdded.adapter = adapterPhotosAdded
    }

    private fun setOnClickListeners() {
        buttonCloseJournalForm.setOnClickListener {
            // Logs the close with the selected pet id, which must be non-null because of the !!,
            // then leaves the form through the activity's back handling.
            requireContext().trackCloseTrackerForm(
                viewModel.selectedPetId.value!!,
                "medication tracker"
            )
            requireActivity().onBackPressed()
        }
        dateMedicationGiven.setOnClickListener {
            // Every tap builds and shows a new picker, and the positive-button listener is
            // attached to that instance only.
            val datePicker = MaterialDatePicker.Builder.datePicker().build()
            datePicker.show(
                parentFragmentManager,
                "DATE_PICKER"
            )
            // The picker's selection is milliseconds at UTC midnight of the chosen day. Formatting
            // it in UTC and parsing that text in the default zone gives local midnight of the same
            // calendar day. For example, in UTC-5 the user gets 00:00 local on the chosen day
            // rather than 19:00 local on the day before.
            datePicker.addOnPositiveButtonClickListener { selection ->
                val date = Date(selection)
                // Need to properly map it to UTC
                val dateFormat = SimpleDateFormat("yyy/MM/dd HH:mm:ss", Locale.getDefault())
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val utcTime =
                    SimpleDateFormat("yyy/MM/dd HH:mm:ss", Locale.getDefault()).parse(
                        dateFormat.format(
                            date
                        )
                    )
                if (utcTime != null) {
                    // Stores the day as yyyy-MM-dd for submission and shows it as the full month
                    // name and a two-digit day. The stored time is left as it was.
                    selectedDatePicker =
                        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(utcTime)
                    val utcTimeUi = SimpleDateFormat("MMMM dd", Locale.ENGLISH)
                    dateMedicationGiven.setText(utcTimeUi.format(utcTime))
                }
            }
        }
        timeMedicationGiven.setOnClickListener {
            val timePicker = MaterialTimePicker.Builder()
                .setTitleText(
                    resources.getString(
                        R.string.settings_fragment_reminders_date_picker_title
                    )
                )
                .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                .build()
            timePicker.show(
                parentFragmentManager,
                "TIME_PICKER"
            )
            timePicker.addOnPositiveButtonClickListener {
                // The picker reports hour and minute in 24-hour form. The stored value uses the
                // creation format, while the field shows a separate UI format built from the same
                // two numbers.
                selectedTimePicker =
                    convertTimePickerToCreationFormat(timePicker.hour, timePicker.minute)
                timeMedicationGiven.setText(
                    timeConverterForUI(
                        hour = timePicker.hour,
                        minute = timePicker.minute
                    )
                )
            }
        }
        // Photo picking is handed to the hosting activity, which must be a JournalActivity or the
        // cast throws.
        buttonAddPhoto.setOnClickListener {
            (activity as JournalActivity).createChooserDialog()
        }
        buttonAddJournalEntry.setOnClickListener {
            // A suggestion named "Other" sends no medicationId and puts the free-text name in
            // medicationOther. Any other suggestion sends its id and leaves medicationOther null.
            val isOtherSelected = medicationSelected?.medicationName == "Other"
            // The tracker is created only when the timestamp parses and lies before now. Otherwise
            // the progress card is hidden and a toast explains the date problem.
            if (isTrackerDateValid()) {
                visible(cardSavingProgress)
                viewModel.createTracker(
                    domainTrackerData = DomainCreateTracker().withMedicationTrackerInfo(
                        trackedAt = getTrackerDate().toJournalCreationDateFormat(),
                        medicationId = if (!isOtherSelected) medicationSelected?.medicationId else null,
                        medicationStrength = inputMedicationDosage.text.toString()
                            .takeIf { it.isNotBlank() },
                        medicationUnitOfMeasure = getDosageUnitValue()?.lowercase()?.replace(' ', '_'),
                        medicationFormat = getDosageFormatValue()?.lowercase()?.replace(
                            ' ',
                            '_'
                        ),
                        medicationOther = if (isOtherSelected) inputMedicationOtherName.text.toString() else null,
                        images = viewModel.addedImageList.value
                    )
                )
            } else {
                gone(cardSavingProgress)
                Toast.makeText(
                    context,
                    R.string.journal_form_date_validation,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun setOnTextChangedListeners() {
        // Both watchers re-run validateFields on every keystroke, so the Finish button and the
        // dosage error follow the fields as the user types.
        inputMedicationOtherName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateFields()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        inputMedicationDosage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateFields()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setMedicationSuggestionsAdapter() {
        adapterMedicationAutocomplete = MedicationSuggestionAdapter(
            requireContext(),
            R.layout.address_prediction_item
        )
        inputMedicationAutocomplete.setAdapter(adapterMedicationAutocomplete)
        // Stores the tapped suggestion before writing its name into the field. That setText fires
        // the suggestion text watcher, and because the text now equals medicationSelected's name,
        // the selection is kept rather than cleared.
        inputMedicationAutocomplete.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                medicationSelected = adapterMedicationAutocomplete.getItem(position)
                inputMedicationAutocomplete.setText(
                    adapterMedicationAutocomplete.getItem(
                        position
                    )!!.medicationName
                )
                // The free-text name field is shown only for the "Other" suggestion, the one
                // whose name isMedicationInputValid then reads it for.
                inputMedicationOtherName.visibility = when (medicationSelected?.medicationName) {
                    "Other" -> {
                        View.VISIBLE
                    }
                    else -> {
                        View.GONE
                    }
                }
                validateFields()
            }
    }

    private fun setMedicationSuggestionListeners() {
        inputMedicationAutocomplete.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                query: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (medicationSelected != null && query.toString() != medicationSelected?.medicationName) {
                    medicationSelected = null
                    gone(inputMedicationOtherName)
                }
                validateFields()
                when {
                    // Clearing the field hides the free-text name input. A query of one or two
                    // characters only re-runs validation.
                    query.isBlank() -> {
                        gone(inputMedicationOtherName)
                    }
                    // Suggestions are requested only from the third character on. Text that no
                    // longer matches the tapped suggestion clears medicationSelected.
                    query.length > 2 -> {
                        viewModel.getMedicationSuggestions(query.toString())
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun observeFormLiveData() {
        // On SUCCESS the data is cast to DomainMedicationFormData. Both spinners are rebuilt if
        // either is empty, and later deliveries leave filled spinners and their selections alone.
        // ERROR closes the form through the back handling.
        viewModel.trackableFormData.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    (it.data!! as DomainMedicationFormData).let { data ->
                        if (dropdownMedicationDosage.count < 1 || dropdownMedicationFormat.count < 1) {
                            // When the options are null, the safe call yields null and let passes
                            // it on, so the spinner gets only its prompt item.
                            data.unitOfMeasureOptions?.toList().let { options -> setDosageDropdown(options) }
                            data.formatOptions?.toList().let { options -> setFormatDropdown(options) }
                        }
                    }
                }
                Status.ERROR -> requireActivity().onBackPressed()
                else -> {}
            }
        }
    }

    private fun observeCreateTrackerLiveData() {
        viewModel.trackableCreateAction.observe(viewLifecycleOwner) {
            // The progress card is hidden on every result before the status is checked.
            gone(cardSavingProgress)
            when (it.status) {
                Status.SUCCESS -> {
                    // The analytics event reads the current field contents, so detailType is
                    // whatever text the autocomplete field shows, not the suggestion's id.
                    requireContext().trackJournalMedicationFinishEntry(
                        petId = viewModel.selectedPetId.value!!,
                        journalEntryType = DomainJournalEntryType.MEDICATION.value,
                        detailType = listOf(inputMedicationAutocomplete.text.toString()),
                        detailAmount = inputMedicationDosage.text.toString(),
                        detailUnit = getDosageUnitValue(),
                        detailId = it.data?.id,
                        detailForm = getDosageFormatValue()
                    )
                    // The day view receives the same date-and-time string that was submitted,
                    // under the key journal_datetime.
                    val bundle = bundleOf(
                        "journal_datetime" to getTrackerDate()
                    )
                    findNavController().navigate(
                        R.id.action_medicationForm_to_dayView,
                        bundle
                    )
                }
                Status.ERROR -> {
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
        viewModel.addedImageList.observe(
            viewLifecycleOwner
        ) {
            adapterPhotosAdded.submitList(it)
            visible(recyclerPhotosAdded)
        }
    }

    private fun observeMedicationSuggestions() {
        // On ERROR, any data that comes with the error still fills the suggestion adapter. Without
        // data, the adapter keeps its previous list.
        viewModel.medicationSuggestions.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { data ->
                        adapterMedicationAutocomplete.setData(data)
                    }
                }
                Status.ERROR -> {
                    it.data?.let { cache ->
                        adapterMedicationAutocomplete.setData(cache)
                    }
                }
                else -> {}
            }
        }
    }

    private fun getPhotoDeleted(): OnPhotoDeleted {
        return object : OnPhotoDeleted {
            override fun onPhotoDeleted(image: String) {
                viewModel.removeFromImageList(image)
            }
        }
    }

    /**
     * The field text and the stored creation values come from separate JournalDateUtils calls, so
     * what is shown and what is submitted use different formats.
     */
    private fun setDateTimeDataWithCurrentDate() {
        dateMedicationGiven.setText(JournalDateUtils.getCurrentDateForDatePickerFormat())
        timeMedicationGiven.setText(JournalDateUtils.getCurrentTimeForDatePickerFormat())
        selectedDatePicker = JournalDateUtils.getCurrentDateForJournalEntryCreation()
        selectedTimePicker = JournalDateUtils.getCurrentTimeForJournalEntryCreation()
    }

    /**
     * The prompt sits at index 0 with an empty first value, and CustomArrayAdapter greys that row.
     * Index 0 means no unit, which getDosageUnitValue turns into null. Changing the unit re-runs
     * validation, because isDosageInputValid checks the unit together with the amount.
     */
    private fun setDosageDropdown(dosageOptions: List<DomainOptionComponent>?) {
        val list = mutableListOf<DomainOptionComponent>()
        list.add(DomainOptionComponent("", "Units(mg/ml)"))
        if (!dosageOptions.isNullOrEmpty()) list.addAll(dosageOptions)

        val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                validateFields()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        val adapter =
            CustomArrayAdapter(requireContext(), R.layout.item_form_dropdown, list)
        dropdownMedicationDosage.adapter = adapter
        dropdownMedicationDosage.setSelection(0)
        dropdownMedicationDosage.onItemSelectedListener = itemSelectedListener
    }

    /**
     * Built like the dosage spinner, but its listener does nothing, because the format plays no
     * part in validation. Index 0 means no format.
     */
    private fun setFormatDropdown(formatOptions: List<DomainOptionComponent>?) {
        val list = mutableListOf<DomainOptionComponent>()
        list.add(DomainOptionComponent("", "Form(tablet/topical)"))
        if (!formatOptions.isNullOrEmpty()) list.addAll(formatOptions)
        val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        val adapter =
            CustomArrayAdapter(requireContext(), R.layout.item_form_dropdown, list)
        dropdownMedicationFormat.adapter = adapter
        dropdownMedicationFormat.setSelection(0)
        dropdownMedicationFormat.onItemSelectedListener = itemSelectedListener
    }

    /**
     * Date and time joined by one space. This single string is used for validation, for submission
     * and for the navigation bundle.
     */
    private fun getTrackerDate(): String {
        return "$selectedDatePicker $selectedTimePicker"
    }

    /**
     * Returns false when the string does not parse. Otherwise the moment must be strictly before
     * the current time, so an entry set in the future is refused.
     */
    private fun isTrackerDateValid(): Boolean {
        val date = DateUtils.fromTimeStampWithTimeZoneToDate(
            getTrackerDate()
        )
        return if (date != null) {
            date.before(Calendar.getInstance().time)
        } else {
            false
        }
    }

    /**
     * Sets clickable and enabled together on the button and swaps its background drawable to match
     * the new state.
     */
    private fun enableFinishButton(isEnabled: Boolean) {
        buttonAddJournalEntry.isClickable = isEnabled
        buttonAddJournalEntry.isEnabled = isEnabled
        val button = requireView().findViewById<Button>(R.id.buttonFinishEntry)
        button.isClickable = isEnabled
        button.isEnabled = isEnabled
        button.setBackgroundResource(if (isEnabled) R.drawable.background_form_button_enable else R.drawable.background_form_button_disable)
    }

    /**
     * Until a medication is chosen, the dosage input, the unit spinner and the format spinner are
     * disabled and faded to half alpha along with their icons. Values already entered are kept.
     */
    private fun enableOptionalFields(isEnabled: Boolean) {
        inputMedicationDosage.isEnabled = isEnabled
        inputMedicationDosage.isClickable = isEnabled
        inputMedicationDosage.alpha = if (isEnabled) 1.0F else 0.5F

        dropdownMedicationDosage.isEnabled = isEnabled
        dropdownMedicationDosage.isClickable = isEnabled
        dropdownMedicationDosage.alpha = if (isEnabled) 1.0F else 0.5F
        dropdownMedicationDosageIcon.alpha = if (isEnabled) 1.0F else 0.5F

        dropdownMedicationFormat.isEnabled = isEnabled
        dropdownMedicationFormat.isClickable = isEnabled
        dropdownMedicationFormat.alpha = if (isEnabled) 1.0F else 0.5F
        dropdownMedicationFormatIcon.alpha = if (isEnabled) 1.0F else 0.5F
    }

    /**
     * INVISIBLE keeps the error row's layout space while it is hidden. A null or blank message
     * falls back to the generic required-field text.
     */
    private fun enableDosageUnitRequiredMessage(
        isVisible: Boolean,
        errorMessage: String? = null,
    ) {
        errorMedicationDosageUnitRequired.visibility =
            if (isVisible) View.VISIBLE else View.INVISIBLE
        errorMedicationDosageUnitRequiredText.text =
            if (errorMessage.isNullOrBlank()) requireContext().getString(R.string.form_required_error) else errorMessage
    }

    /**
     * Because of the && short-circuit, isDosageInputValid runs only once a medication and a date
     * and time are valid. So the unit or amount error appears only after those are set.
     */
    private fun validateFields() {
        enableOptionalFields(isMedicationInputValid())
        enableFinishButton(isMedicationInputValid() && isDateTimeInputValid() && isDosageInputValid())
    }

    /**
     * For "Other", the free-text name must be non-blank. For any other picked suggestion, the
     * autocomplete text must be non-blank. With nothing picked, the result is false.
     */
    private fun isMedicationInputValid(): Boolean {
        val isOtherSelected = medicationSelected?.medicationName == "Other"
        return when {
            isOtherSelected -> !inputMedicationOtherName.text.isNullOrBlank()
            medicationSelected != null -> !inputMedicationAutocomplete.text.isNullOrBlank()
            else -> false
        }
    }

    /**
     * Amount and unit must be both set or both empty. Entering "5" while the prompt is still
     * selected shows the unit message and returns false. A unit with no amount shows the amount
     * message. Both empty or both set hides the message and returns true.
     */
    private fun isDosageInputValid(): Boolean {
        val amount = inputMedicationDosage.text
        val unit = dropdownMedicationDosage.selectedItem.toString()
        return when {
            amount.isNullOrBlank() && unit != "Units(mg/ml)" -> {
                enableDosageUnitRequiredMessage(true, requireContext().getString(R.string.journal_form_nutrition_validation_message_amount))
                false
            }
            !amount.isNullOrBlank() && unit == "Units(mg/ml)" -> {
                enableDosageUnitRequiredMessage(true, requireContext().getString(R.string.journal_form_nutrition_validation_message_unit))
                false
            }
            else -> {
                enableDosageUnitRequiredMessage(false)
                true
            }
        }
    }

    /**
     * True once both the date and the time strings are non-blank. setView fills them at start, and
     * the pickers only replace them.
     */
    private fun isDateTimeInputValid(): Boolean {
        return selectedDatePicker.isNotBlank() && selectedTimePicker.isNotBlank()
    }

    /**
     * The spinner's selected item is compared with the prompt text as a string. The prompt maps to
     * null, so no unit is sent or logged.
     */
    private fun getDosageUnitValue(): String? {
        return if (dropdownMedicationDosage.selectedItem.toString() != "Units(mg/ml)") {
            dropdownMedicationDosage.selectedItem.toString()
        } else {
            null
        }
    }

    /**
     * Same rule as getDosageUnitValue: the format prompt maps to null.
     */
    private fun getDosageFormatValue(): String? {
        return if (dropdownMedicationFormat.selectedItem.toString() != "Form(tablet/topical)") {
            dropdownMedicationFormat.selectedItem.toString()
        } else {
            null
        }
    }
}
