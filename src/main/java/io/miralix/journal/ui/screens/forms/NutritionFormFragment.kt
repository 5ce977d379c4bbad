/*
 * Runs a nutrition journal entry form: onCreateView binds the views, and onViewCreated wires
 * listeners, seeds the date and time with the current moment, and subscribes to three streams of a
 * JournalViewModel that is shared with the hosting activity. The form definition comes in through
 * trackableFormData and builds both the food-type chip list and the unit dropdown. onResume either
 * requests that definition or restores options already stored in the view model. Finishing checks
 * that the chosen moment is in the past and that amount and unit are given together, then asks the
 * view model to create the tracker. The result, seen through trackableCreateAction, leads on to
 * the day view, while the photos in addedImageList drive the photo strip and the add button.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.MaterialTimePicker.INPUT_MODE_KEYBOARD
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.possessive
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.journal.data.JournalDateUtils
import io.miralix.journal.data.toJournalCreationDateFormat
import io.miralix.journal.domain.DomainCreateTracker
import io.miralix.journal.domain.DomainFormMultipleOption
import io.miralix.journal.domain.DomainNutritionFormData
import io.miralix.journal.domain.DomainOptionComponent
import io.miralix.journal.segment.trackCloseTrackerForm
import io.miralix.journal.segment.trackJournalNutritionFinishEntry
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
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class NutritionFormFragment : Fragment() {

    private lateinit var textHeaderFormName: TextView
    private lateinit var imageCloseJournalForm: ImageView
    private lateinit var editTextDateReminderCreation: AppCompatEditText
    private lateinit var editTextTimeReminderCreation: AppCompatEditText
    private lateinit var textHeaderFormDate: TextView
    private lateinit var recyclerOptionsForm: RecyclerView
    private lateinit var textJournalNutritionMainTitle: TextView
    private lateinit var dropdownUnit: Spinner
    private lateinit var textJournalNutritionTypeTitle: TextView
    private lateinit var buttonFinishEntry: Button
    private lateinit var editTextJournalFormAmount: AppCompatEditText
    /**
     * Assigned only in setupRecyclerView, so it exists only after a SUCCESS form result has been
     * observed; onResume's restore branch depends on that.
     */
    private lateinit var formOptionsAdapter: FormOptionsAdapter
    private lateinit var typeRequiredError: ConstraintLayout
    private lateinit var textValidationMessage: TextView
    private lateinit var groupLoadingUI: Group
    private lateinit var groupMainUI: Group
    private lateinit var addPhotoButton: ConstraintLayout
    private lateinit var photoRecycler: RecyclerView
    private lateinit var cardViewSaving: CardView
    private lateinit var photoAdapter: JournalPhotoAdapter

    /**
     * Scoped to the activity's ViewModelStoreOwner, so selected pet, images and stored options are
     * the same instance other fragments of that activity get this way.
     */
    private val viewModel: JournalViewModel by lazy {
        getSharedViewModel(clazz = JournalViewModel::class,
            from = { activity as ViewModelStoreOwner })
    }
    /**
     * Creation-format parts of the chosen moment, kept apart from the display text in the edit
     * fields; seeded in setDateTimeDataWithCurrentDate and replaced by the pickers.
     */
    private var selectedDatePicker = ""
    private var selectedTimePicker = ""

    /**
     * Joined with one space; this single string is what isTrackerDateValid parses, what the create
     * request reformats and what the day view receives, so all three see the same moment.
     */
    private fun getTrackerDate() = "$selectedDatePicker $selectedTimePicker"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Applied before inflate so the inflated views resolve attributes against this style;
        // force set to true lets it overwrite attributes the current theme already defines.
        requireContext().theme.applyStyle(R.style.MaterialAppTheme, true);
        val view = inflater.inflate(R.layout.fragment_journal_nutrition_form, container, false)

        // The translucent flag is cleared first because statusBarColor has no visible effect while
        // FLAG_TRANSLUCENT_STATUS is set.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.white)

        editTextDateReminderCreation = view.findViewById(R.id.editTextDateReminderCreation)
        editTextTimeReminderCreation = view.findViewById(R.id.editTextTimeReminderCreation)
        imageCloseJournalForm = view.findViewById(R.id.imageHeaderCloseForm)
        textHeaderFormName = view.findViewById(R.id.textHeaderFormName)
        textHeaderFormDate = view.findViewById(R.id.textHeaderFormDate)
        recyclerOptionsForm = view.findViewById(R.id.recyclerOptionsForm)
        textJournalNutritionMainTitle = view.findViewById(R.id.textJournalNutritionMainTitle)
        dropdownUnit = view.findViewById(R.id.dropdownUnit)
        textJournalNutritionTypeTitle = view.findViewById(R.id.textJournalNutritionTypeTitle)
        buttonFinishEntry = view.findViewById(com.miralix.fuzzy.R.id.buttonFinishEntry)
        editTextJournalFormAmount = view.findViewById(R.id.editTextJournalFormAmount)
        typeRequiredError = view.findViewById(R.id.typeRequiredError)
        textValidationMessage = view.findViewById(R.id.textValidationMessage)
        groupLoadingUI = view.findViewById(R.id.groupLoadingUI)
        groupMainUI = view.findViewById(R.id.groupMainUI)
        addPhotoButton = view.findViewById(R.id.buttonAddPhoto)
        photoRecycler = view.findViewById(R.id.recyclerJournalPhotos)
        cardViewSaving = view.findViewById(R.id.cardViewSaving)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setViews creates photoAdapter, which the addedImageList observer submits
        // to, so the observers must come after it.
        setOnClickListeners()
        setViews()
        observeFormLiveData()
        observeCreateTrackerLiveData()
        observeImageList()
    }

    private fun setOnClickListeners() {

        imageCloseJournalForm.setOnClickListener {
            // Needs selectedPetId to hold a value; the event is sent before the back press leaves
            // the form.
            requireContext().trackCloseTrackerForm(
                viewModel.selectedPetId.value!!,
                "food tracker"
            )
            requireActivity().onBackPressed()
        }

        buttonFinishEntry.setOnClickListener {
            // Date is checked first; a bad date shows a toast, while bad optional fields show the
            // inline message from isOptionalFieldValid and leave the saving card as it was.
            val isValidDate = isTrackerDateValid()

            if (isValidDate) {
                val optionalFieldsValid = isOptionalFieldValid()
                if (optionalFieldsValid) {
                    visible(cardViewSaving)
                    // With no unit chosen, the placeholder's value goes out as the unit; the chip
                    // selections and the current image list go with it.
                    viewModel.createTracker(
                        DomainCreateTracker().withNutritionTrackerInfo(
                            getTrackerDate().toJournalCreationDateFormat(),
                            editTextJournalFormAmount.text.toString(),
                            (dropdownUnit.selectedItem as DomainOptionComponent).value,
                            (recyclerOptionsForm.adapter as FormOptionsAdapter).getSelectedItems(),
                            viewModel.addedImageList.value
                        )
                    )
                }
            } else {
                gone(cardViewSaving)
                Toast.makeText(
                    context,
                    R.string.journal_form_date_validation,
                    Toast.LENGTH_LONG
                ).show()
            }

        }

        editTextTimeReminderCreation.setOnClickListener {
            // The listener is attached after show, which works because it only fires later when
            // the user confirms.
            val materialTimePicker = MaterialTimePicker.Builder()
                .setTitleText(resources.getString(R.string.settings_fragment_reminders_date_picker_title))
                .setInputMode(INPUT_MODE_KEYBOARD)
                .build()

            materialTimePicker.show(parentFragmentManager, "TIME_PICKER")

            materialTimePicker.addOnPositiveButtonClickListener {
                // The same hour and minute are converted twice: once into creation format for
                // saving and once into display text for the field.
                selectedTimePicker =
                    convertTimePickerToCreationFormat(materialTimePicker.hour, materialTimePicker.minute)
                editTextTimeReminderCreation.setText(
                    timeConverterForUI(
                        materialTimePicker.hour,
                        materialTimePicker.minute
                    )
                )
            }
        }

        editTextDateReminderCreation.setOnClickListener {

            val materialDatePicker =
                MaterialDatePicker.Builder.datePicker()
                    .setTitleText(requireContext().resources.getString(R.string.journal_form_date_picker_title))
                    .build()

            materialDatePicker.show(parentFragmentManager, "DATE_PICKER")

            // Only a confirmed selection changes anything; cancelling keeps the previous date in
            // both the field and selectedDatePicker.
            materialDatePicker.addOnPositiveButtonClickListener {
                // The picker's selection is a UTC timestamp; reformat it in UTC and reparse it as local time
                val date = Date(it)
                val dateFormat = SimpleDateFormat("yyy/MM/dd HH:mm:ss", Locale.getDefault()).apply {
                    this.timeZone = TimeZone.getTimeZone("UTC")
                }
                // Without this round trip the UTC midnight of the picked day would format as the
                // previous day west of UTC; at UTC-5 it is 19:00 the day before locally, but
                // reparsing the UTC text gives local midnight of the picked day.
                val finalDate =
                    SimpleDateFormat("yyy/MM/dd HH:mm:ss", Locale.getDefault()).parse(
                        dateFormat.format(date)
                    )

                if (finalDate != null) {
                    // English locale keeps the saved digits and the month name the same whatever
                    // the device locale; both fields change only when parsing succeeded.
                    selectedDatePicker =
                        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(finalDate)

                    val updateWithNewDate = SimpleDateFormat("MMMM dd", Locale.ENGLISH)

                    editTextDateReminderCreation.setText(updateWithNewDate.format(finalDate))
                }
            }
        }

        addPhotoButton.setOnClickListener {
            // Current chip options are stored before the chooser opens, so onResume can hand them
            // back to the adapter when the form returns.
            viewModel.setMultiSelectOptions((recyclerOptionsForm.adapter as FormOptionsAdapter).getItems())
            (activity as JournalActivity).createChooserDialog()
        }
    }

    private fun setViews() {
        setDateTimeDataWithCurrentDate()
        // Header shows today's date, independent of the date chosen in the picker.
        textHeaderFormDate.text = JournalDateUtils.todayJournalDateFormat()
        textHeaderFormName.text = resources.getString(R.string.journal_form_nutrition_header_title).uppercase()
        textJournalNutritionMainTitle.text = resources.getString(
            R.string.journal_form_nutrition_main_title,
            viewModel.selectedPetName.value?.let { possessive(it) })
        textJournalNutritionTypeTitle.text = resources.getString(
            R.string.journal_form_nutrition_type_title,
            viewModel.selectedPetName.value
        )
        // Any edit to the amount hides the inline validation message, as a unit change does, so a
        // stale message disappears once the user reacts.
        editTextJournalFormAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                textValidationMessage.text = ""
                gone(typeRequiredError)
            }
        })

        // Deletion goes through the view model; the changed list then comes back through
        // observeImageList rather than the adapter being edited directly.
        photoAdapter = JournalPhotoAdapter(getPhotoDeleted())
        photoRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        photoRecycler.adapter = photoAdapter
    }

    private fun setDateTimeDataWithCurrentDate() {
        // Display text and creation-format values are set together so what the user sees matches
        // what would be saved.
        editTextDateReminderCreation.setText(JournalDateUtils.getCurrentDateForDatePickerFormat())
        editTextTimeReminderCreation.setText(JournalDateUtils.getCurrentTimeForDatePickerFormat())
        selectedDatePicker = JournalDateUtils.getCurrentDateForJournalEntryCreation()
        selectedTimePicker = JournalDateUtils.getCurrentTimeForJournalEntryCreation()
    }

    override fun onResume() {
        super.onResume()

        // A null or empty list means no options have been stored yet, so the form is fetched;
        // otherwise the stored options, for example after returning from the photo chooser, are
        // pushed into the existing adapter.
        if (viewModel.multiSelectOptions.value.isNullOrEmpty()) {
            viewModel.getTrackableFormByType()
        } else {
            formOptionsAdapter.updateList(viewModel.multiSelectOptions.value!!)
        }
    }

    private fun observeFormLiveData() {
        viewModel.trackableFormData.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    // SUCCESS requires data to be DomainNutritionFormData with non-null unit
                    // options; the main group is shown only after both lists are built.
                    val nutritionFormData = it.data!! as DomainNutritionFormData
                    setupRecyclerView(nutritionFormData)
                    setupDropdownUnitComponent(nutritionFormData.unitOfMeasureOptions!!.map { it })
                    visible(groupMainUI)
                    gone(groupLoadingUI)
                }
                Status.ERROR -> {
                    // On error the main UI is restored before the form is left through the back
                    // press.
                    visible(groupMainUI)
                    gone(groupLoadingUI)
                    requireActivity().onBackPressed()
                }
                Status.LOADING -> {
                    gone(groupMainUI)
                    visible(groupLoadingUI)
                }
                Status.UNINITIALIZED -> {}
            }
        }
    }

    private fun observeCreateTrackerLiveData() {
        viewModel.trackableCreateAction.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    // Reports the finished entry with pet, chosen food types, amount, unit value
                    // and the created id, read from the widgets as they are at result time.
                    requireContext().trackJournalNutritionFinishEntry(
                        viewModel.selectedPetId.value!!,
                        (recyclerOptionsForm.adapter as FormOptionsAdapter).getSelectedItems(),
                        editTextJournalFormAmount.text.toString(),
                        (dropdownUnit.selectedItem as DomainOptionComponent).value,
                        it.data?.id,
                    )

                    val bundle = Bundle().apply {
                        // Passes the raw combined date-time string, not the creation format, under
                        // journal_datetime.
                        this.putString("journal_datetime", getTrackerDate())
                    }
                    findNavController().navigate(R.id.action_nutritionForm_to_dayView, bundle)
                }
                Status.ERROR -> {
                    // Hiding the saving card lets the user try again; LOADING leaves it showing as
                    // the finish click set it.
                    gone(cardViewSaving)
                    Toast.makeText(requireContext(), "Error, something went wrong", Toast.LENGTH_LONG)
                        .show()
                }
                Status.LOADING, Status.UNINITIALIZED -> {}
            }
        }
    }

    private fun observeImageList() {
        viewModel.addedImageList.observe(viewLifecycleOwner) {
            photoAdapter.submitList(it)
            // The add button shows only while the list is empty, so once one photo exists more
            // cannot be added here until all are deleted.
            if (it.isNotEmpty()) gone(addPhotoButton) else visible(addPhotoButton)
        }
    }

    private fun getOnFormOptionsItemSelection() = object : OnFormOptionsItemSelection {
        override fun onItemSelection(position: Int) {
            (recyclerOptionsForm.adapter as FormOptionsAdapter).updateOptionsWithMultiSelection(
                position
            )

            // The button is enabled while a food type is selected and disabled once none is.
            if (isFormCompleted()) setFinishButtonEnable() else setFinishButtonDisable()
        }
    }

    /**
     * Bridges the photo adapter's delete callback to the view model's list.
     */
    private fun getPhotoDeleted() = object : OnPhotoDeleted {
        override fun onPhotoDeleted(image: String) {
            viewModel.removeFromImageList(image)
        }
    }

    private fun setupDropdownUnitComponent(domainOptionList: List<DomainOptionComponent>) {
        val optionsList: ArrayList<DomainOptionComponent> = ArrayList()
        // Placeholder sits at index 0 and is selected below, so position 0 means no unit; server
        // options [cups, oz] become [placeholder, cups, oz].
        optionsList.add(
            DomainOptionComponent("", "Units(cups/oz)")
        )
        optionsList.addAll(domainOptionList)

        val listener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapter: AdapterView<*>?,
                v: View?,
                position: Int,
                id: Long
            ) {
                // Any unit choice clears the inline message, matching the amount field's watcher.
                textValidationMessage.text = ""
                gone(typeRequiredError)
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }
        }

        val customArrayAdapter = CustomArrayAdapter(requireContext(), R.layout.item_form_dropdown, optionsList)
        dropdownUnit.apply {
            this.adapter = customArrayAdapter
            // The listener is set after the initial selection.
            this.setSelection(0)
            onItemSelectedListener = listener
        }
    }

    fun setupRecyclerView(formData: DomainNutritionFormData) {
        // Flexbox rows with start alignment lay the food-type chips out left to right.
        val flexBoxLayout = FlexboxLayoutManager(context).apply {
            this.flexDirection = FlexDirection.ROW
            this.justifyContent = JustifyContent.FLEX_START
        }
        recyclerOptionsForm.layoutManager = flexBoxLayout
        // Requires foodTypesOptions to be non-null; each call builds a new adapter, so selections
        // in a previous adapter are not carried over.
        val optionsList = formData.foodTypesOptions!!.map {
            DomainFormMultipleOption(
                text = it.title,
                value = it.value
            )
        }
        formOptionsAdapter = FormOptionsAdapter(optionsList, getOnFormOptionsItemSelection())
        recyclerOptionsForm.adapter = formOptionsAdapter
    }

    private fun isFormCompleted(): Boolean {
        // Completion here means only that at least one food type is selected; amount and unit are
        // checked separately on finish.
        return (recyclerOptionsForm.adapter as FormOptionsAdapter).isAnItemSelected()
    }

    private fun setFinishButtonEnable() {
        buttonFinishEntry.apply {
            setBackgroundResource(R.drawable.background_form_button_enable)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark))
            // Disabling in the sibling method blocks clicks, so the finish listener runs only
            // while a food type is selected.
            isEnabled = true
        }
    }

    private fun setFinishButtonDisable() {
        buttonFinishEntry.apply {
            setBackgroundResource(R.drawable.background_form_button_disable)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_light))
            isEnabled = false
        }
    }

    private fun isTrackerDateValid(): Boolean {
        // An unparseable string gives null, which counts as invalid; a time even a minute after
        // now fails, since only moments strictly before the current time pass.
        val trackerDate = DateUtils.fromTimeStampWithTimeZoneToDate(getTrackerDate())
        val currentData = Calendar.getInstance().time

        return trackerDate?.before(currentData) ?: false
    }

    // Amount and unit are optional, but one must not be given without the other
    private fun isOptionalFieldValid(): Boolean {
        // The selected item's string form is compared with the placeholder text. Placeholder with
        // an amount typed is rejected with the unit message.
        if (dropdownUnit.selectedItem.toString() == "Units(cups/oz)"
            && !editTextJournalFormAmount.text.isNullOrEmpty()
        ) {
            textValidationMessage.text =
                requireContext().getString(R.string.journal_form_nutrition_validation_message_unit)
            visible(typeRequiredError)
            return false
        } else {
            // Neither amount nor unit given passes, so both can be left out together.
            if (dropdownUnit.selectedItem.toString() == "Units(cups/oz)") return true

            // A unit with an amount is accepted. Only a unit with an empty amount reaches the amount
            // message below.
            if (!editTextJournalFormAmount.text.isNullOrEmpty()) return true

            textValidationMessage.text =
                requireContext().getString(R.string.journal_form_nutrition_validation_message_amount)
            visible(typeRequiredError)
            // Reached only with a unit chosen and the amount empty.
            return false
        }
    }
}

/**
 * Same text as the placeholder built in setupDropdownUnitComponent and compared in
 * isOptionalFieldValid.
 */
private const val DROPDOWN_CHOICE_PROMPT = "Units(cups/oz)"
