/*
 * Records one exercise entry through a form. `onCreateView` binds every view before
 * `onViewCreated` wires listeners and observers, and `onResume` then either restores saved
 * activity options or asks the shared `JournalViewModel` for the form definition. When
 * `trackableFormData` arrives, it fills the activity and intensity option grids. The duration,
 * date, time and photo choices are kept in views, in the two picker strings and in the view
 * model's image list. Finish validates the date, builds a `DomainCreateTracker` and calls
 * `createTracker`. The `trackableCreateAction` observer then logs the entry and navigates to the
 * day view with the same date-time string.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import io.miralix.journal.domain.DomainExerciseFormData
import io.miralix.journal.domain.DomainFormMultipleOption
import io.miralix.journal.segment.trackCloseTrackerForm
import io.miralix.journal.segment.trackJournalExerciseFinishEntry
import io.miralix.journal.ui.JournalViewModel
import io.miralix.journal.ui.actions.OnFormDurationSelection
import io.miralix.journal.ui.actions.OnFormOptionsItemSelection
import io.miralix.journal.ui.actions.OnPhotoDeleted
import io.miralix.journal.ui.screens.JournalActivity
import io.miralix.journal.ui.screens.customviews.TimePickerFragment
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

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ExerciseFormFragment : Fragment() {

    /**
     * Koin's `sharedViewModel` returns the activity-scoped instance, so the image list and saved
     * options outlive this fragment and are shared with `JournalActivity`'s chooser dialog.
     */
    private val viewModel by sharedViewModel<JournalViewModel>()
    private lateinit var textJournalFormMainTitle: TextView
    private lateinit var imageHeaderCloseForm: ImageView
    private lateinit var textHeaderFormName: TextView
    private lateinit var textHeaderFormDate: TextView
    private lateinit var recyclerActivitiesOptions: RecyclerView
    private lateinit var recyclerIntensityOptions: RecyclerView
    private lateinit var textJournalLabelActivity: TextView
    private lateinit var textDuration: TextView
    private lateinit var buttonFinishEntry: Button
    private lateinit var intensityRequiredError: ConstraintLayout
    private lateinit var activityRequiredError: ConstraintLayout
    /**
     * Assigned only inside the form-data observer, and only when the form carries a non-null
     * activity option list.
     */
    private lateinit var activityOptionsAdapter: FormOptionsAdapter
    private lateinit var intensityOptionsAdapter: FormOptionsAdapter
    private lateinit var groupLoadingUI: Group
    private lateinit var groupMainUI: Group
    private lateinit var addPhotoButton: ConstraintLayout
    private lateinit var photoRecycler: RecyclerView
    private lateinit var photoAdapter: JournalPhotoAdapter

    private lateinit var editTextDateReminderCreation: AppCompatEditText
    private lateinit var editTextTimeReminderCreation: AppCompatEditText
    private lateinit var cardViewSaving: CardView

    /**
     * Seeded with the current date and time by `setDateTimeDataWithCurrentDate` and overwritten by
     * the pickers; `getTrackerDate` joins the two with a space.
     */
    private var selectedDatePicker = ""
    private var selectedTimePicker = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Forcing the Material style onto the context theme before inflation lets the inflated
        // views and the Material pickers resolve their theme attributes.
        requireContext().theme.applyStyle(R.style.MaterialAppTheme, true)
        val view = inflater.inflate(R.layout.fragment_journal_exercise_form, container, false)

        // The status bar colour is ignored while the translucent flag is set, so the flag is
        // cleared first.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.white)

        textJournalFormMainTitle = view.findViewById(R.id.textJournalFormMainTitle)
        imageHeaderCloseForm = view.findViewById(R.id.imageHeaderCloseForm)
        textHeaderFormName = view.findViewById(R.id.textHeaderFormName)
        textHeaderFormDate = view.findViewById(R.id.textHeaderFormDate)
        textJournalLabelActivity = view.findViewById(R.id.textJournalLabelActivity)
        recyclerActivitiesOptions = view.findViewById(R.id.activityRecyclerView)
        recyclerIntensityOptions = view.findViewById(R.id.intensityRecyclerView)
        textDuration = view.findViewById(R.id.textViewFormDuration)
        buttonFinishEntry = view.findViewById(com.miralix.fuzzy.R.id.buttonFinishEntry)
        intensityRequiredError = view.findViewById(R.id.intensityRequiredError)
        activityRequiredError = view.findViewById(R.id.activityRequiredError)
        groupLoadingUI = view.findViewById(R.id.groupLoadingUI)
        groupMainUI = view.findViewById(R.id.groupMainUI)
        addPhotoButton = view.findViewById(R.id.buttonAddPhoto)
        photoRecycler = view.findViewById(R.id.recyclerJournalPhotos)

        cardViewSaving = view.findViewById(R.id.cardViewSaving)

        editTextDateReminderCreation = view.findViewById(R.id.editTextDateReminderCreation)
        editTextTimeReminderCreation = view.findViewById(R.id.editTextTimeReminderCreation)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `setView` must run before `observeImageList`, because the image observer submits to
        // `photoAdapter`, which is created in `setView`.
        setOnClickListeners()
        observeCreateTrackerLiveData()
        setView()
        observeLiveData()
        observeImageList()
    }

    private fun setView() {
        // Fills both fields and both picker strings with now, so an untouched form is stamped with
        // the current time.
        setDateTimeDataWithCurrentDate()
        textHeaderFormName.text =
            resources.getString(R.string.journal_form_exercise_header_title)
        textHeaderFormDate.text = JournalDateUtils.todayJournalDateFormat()
        textJournalFormMainTitle.text = resources.getString(
            R.string.journal_form_exercise_main_title,
            viewModel.selectedPetName.value?.possessive()
        )
        textJournalLabelActivity.text =
            resources.getString(
                R.string.journal_form_exercise_activity_title,
                viewModel.selectedPetName.value
            )
        // Deleting a photo only updates the view model; the image-list observer then resubmits the
        // list to this adapter.
        photoAdapter = JournalPhotoAdapter(onPhotoDeleted = getPhotoDeleted())
        photoRecycler.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        photoRecycler.adapter = photoAdapter
    }

    private fun setOnClickListeners() {
        imageHeaderCloseForm.setOnClickListener {
            // `!!` throws if no pet id has been selected in the view model.
            requireContext().trackCloseTrackerForm(viewModel.selectedPetId.value!!, "exercise tracker")
            requireActivity().onBackPressed()
        }

        textDuration.setOnClickListener {
            // The dialog's callback writes the chosen duration into `textDuration`, which
            // `getTotalMinutes` later parses as hours and minutes around a colon.
            val timePickerFragment = TimePickerFragment(onFormDurationSelection = setTextDuration())
            timePickerFragment.show(requireActivity().supportFragmentManager, "timePicker")
        }
        editTextTimeReminderCreation.setOnClickListener {

            val picker = MaterialTimePicker.Builder()
                .setTitleText(resources.getString(R.string.settings_fragment_reminders_date_picker_title))
                .setInputMode(INPUT_MODE_KEYBOARD)
                .build()
            picker.show(parentFragmentManager, "TIME_PICKER")

            // Keeps two forms of the time: the creation format used in `getTrackerDate`, and a
            // display string for the field.
            picker.addOnPositiveButtonClickListener {
                selectedTimePicker = convertTimePickerToCreationFormat(picker.hour, picker.minute)
                editTextTimeReminderCreation.setText(timeConverterForUI(picker.hour, picker.minute))
            }
        }
        editTextDateReminderCreation.setOnClickListener {
            val datePicker =
                MaterialDatePicker.Builder.datePicker()
                    .setTitleText(requireContext().resources.getString(R.string.journal_form_date_picker_title))
                    .build()
            datePicker.show(parentFragmentManager, "DATE_PICKER")
            datePicker.addOnPositiveButtonClickListener {
                //Date conversion is due timezone
                val date = Date(it)
                // The picker returns UTC midnight of the chosen day. Formatting it in UTC and
                // re-parsing the text in the default zone gives local midnight of the same day, so
                // users west of UTC do not see the previous day.
                val gmtFormat =
                    SimpleDateFormat("yyy/MM/dd HH:mm:ss", Locale.getDefault()).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                val zonedDate = SimpleDateFormat("yyy/MM/dd HH:mm:ss", Locale.getDefault()).parse(gmtFormat.format(date))
                zonedDate?.let { trueDate ->
                    selectedDatePicker = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(trueDate)
                    val mDate = SimpleDateFormat("MMMM dd", Locale.ENGLISH).format(trueDate)
                    editTextDateReminderCreation.setText(mDate)
                }
            }
        }

        buttonFinishEntry.setOnClickListener {

            // Only entries dated before now are accepted. A parse failure also counts as invalid.
            if (isTrackerDateValid()) {

                // The saving overlay stays up until the create call fails; on success the screen
                // navigates away.
                cardViewSaving.visible()

                viewModel.createTracker(
                    domainTrackerData = DomainCreateTracker().withExerciseTrackerInfo(
                        trackedAt = getTrackerDate().toJournalCreationDateFormat(),
                        activity =
                        (recyclerActivitiesOptions.adapter as FormOptionsAdapter).getSelectedItems()[0],
                        durationInMinutes = if (textDuration.text.toString().isEmpty()) "" else getTotalMinutes(
                            textDuration.text.toString()
                        ),
                        intensity = getIntensityOption(),
                        images = viewModel.addedImageList.value
                    )
                )
            } else {
                Toast.makeText(context, R.string.journal_form_date_validation, Toast.LENGTH_LONG)
                    .show()
            }
        }

        addPhotoButton.setOnClickListener {
            // Saves the current activity items, with their selection, so `onResume` can restore
            // them after the chooser returns instead of reloading the form.
            viewModel.setMultiSelectOptions((recyclerActivitiesOptions.adapter as FormOptionsAdapter).getItems())
            (activity as JournalActivity).createChooserDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // A non-empty saved option list goes straight into `activityOptionsAdapter`; an empty or
        // null list triggers a fresh fetch of the form definition on each resume.
        viewModel.multiSelectOptions.value?.let {
            if (it.isNotEmpty()) {
                activityOptionsAdapter.updateList(it)
            } else {
                viewModel.getTrackableFormByType()
            }
        } ?: kotlin.run {
            viewModel.getTrackableFormByType()
        }
    }

    private fun observeLiveData() {
        viewModel.trackableFormData.observe(viewLifecycleOwner, { data ->
            when (data.status) {
                Status.SUCCESS -> {
                    (data.data as DomainExerciseFormData).let {
                        // Both grids use three columns. Activities allow a single choice, while
                        // intensity allows a single choice that can be cleared again.
                        recyclerActivitiesOptions.layoutManager =
                            GridLayoutManager(context, 3)
                        it.activityOptions?.map {
                            DomainFormMultipleOption(
                                text = it.title,
                                value = it.value
                            )
                        }?.let {
                            activityOptionsAdapter = FormOptionsAdapter(
                                optionsItems = it,
                                onFormOptionsItemSelection = getOnFormOptionsItemSelection(
                                    recyclerActivitiesOptions
                                )
                            )
                            recyclerActivitiesOptions.adapter = activityOptionsAdapter
                        }
                        recyclerIntensityOptions.layoutManager =
                            GridLayoutManager(context, 3)
                        it.intensityOptions?.map {
                            DomainFormMultipleOption(
                                text = it.title,
                                value = it.value
                            )
                        }?.let {
                            intensityOptionsAdapter = FormOptionsAdapter(
                                optionsItems = it,
                                onFormOptionsItemSelection = getOnFormOptionsItemSelectionWithDeselection(
                                    recyclerIntensityOptions
                                )
                            )
                            recyclerIntensityOptions.adapter = intensityOptionsAdapter
                        }
                        groupLoadingUI.gone()
                        groupMainUI.visible()
                    }
                }
                Status.ERROR -> {
                    groupLoadingUI.gone()
                    groupMainUI.visible()
                    // A failed form load closes the form.
                    requireActivity().onBackPressed()
                }
                Status.LOADING -> {
                    groupLoadingUI.visible()
                    groupMainUI.gone()
                }
                Status.UNINITIALIZED -> {}
            }
        })
    }

    private fun observeCreateTrackerLiveData() {
        viewModel.trackableCreateAction.observe(viewLifecycleOwner, { data ->
            when (data.status) {
                Status.SUCCESS -> {
                    // Analytics receive the pet id, all selected activities, the duration in
                    // minutes, the intensity and the created tracker's id when present.
                    requireContext().trackJournalExerciseFinishEntry(
                        viewModel.selectedPetId.value!!,
                        (recyclerActivitiesOptions.adapter as FormOptionsAdapter).getSelectedItems(),
                        detailDuration = if (textDuration.text.toString().isEmpty()) "" else getTotalMinutes(
                            textDuration.text.toString()
                        ),
                        getIntensityOption(),
                        data.data?.id
                    )
                    // The day view receives the same "date time" string that was sent as
                    // `trackedAt`.
                    val bundle = Bundle()
                    bundle.putString(
                        "journal_datetime",
                        getTrackerDate()
                    )
                    findNavController().navigate(
                        R.id.action_exerciseForm_to_dayView,
                        bundle
                    )
                }
                Status.ERROR -> {
                    cardViewSaving.gone()
                    Toast.makeText(requireContext(), "Error, something went wrong", Toast.LENGTH_LONG).show()
                }
                // Nothing changes here; the saving overlay was already shown by the finish click.
                Status.LOADING -> {

                }
                Status.UNINITIALIZED -> {}
            }
        })
    }

    private fun observeImageList() {
        viewModel.addedImageList.observe(viewLifecycleOwner, {
            photoAdapter.submitList(it)
            // The add-photo button is shown only while the image list is empty.
            if(it.isNotEmpty()) {
                addPhotoButton.gone()
            } else {
                addPhotoButton.visible()
            }
        })
    }

    private fun getOnFormOptionsItemSelection(recyclerOptionsForm: RecyclerView) =
        object : OnFormOptionsItemSelection {
            override fun onItemSelection(position: Int) {
                (recyclerOptionsForm.adapter as FormOptionsAdapter)
                    .updateOptionsWithSingleSelection(position)

                // The finish button is enabled once an activity is chosen and is never disabled
                // again in this class.
                if (isFormCompleted()) {
                    setFinishButtonEnable()
                }

            }
        }

    private fun getOnFormOptionsItemSelectionWithDeselection(recyclerOptionsForm: RecyclerView) =
        object : OnFormOptionsItemSelection {
            // Tapping the selected intensity can clear it, in which case `getIntensityOption`
            // returns an empty string.
            override fun onItemSelection(position: Int) {
                (recyclerOptionsForm.adapter as FormOptionsAdapter)
                    .updateOptionsWithSingleSelectionWithDeselect(position)
            }
        }

    private fun setTextDuration() =
        object : OnFormDurationSelection {
            override fun onDurationSet(duration: String) {
                val formattedText: Editable = SpannableStringBuilder(duration)
                textDuration.text = formattedText
            }
        }

    private fun getPhotoDeleted() =
        object : OnPhotoDeleted {
            override fun onPhotoDeleted(image: String) {
                viewModel.removeFromImageList(image)
            }
        }

    /**
     * Only the activity choice makes the form complete; intensity and duration are optional.
     */
    fun isFormCompleted(): Boolean =
        (recyclerActivitiesOptions.adapter as FormOptionsAdapter).isAnItemSelected()

    fun setFinishButtonEnable() {
        buttonFinishEntry.setBackgroundResource(R.drawable.background_form_button_enable)
        buttonFinishEntry.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark))
        buttonFinishEntry.isEnabled = true
    }

    /**
     * Splits on the last colon, so "2:05" gives 2 × 60 + 5 = 125. Text without a colon or with
     * non-numeric parts throws, and callers pass only non-empty text.
     */
    private fun getTotalMinutes(duration: String): String {
        val hours = duration.substring(0, duration.lastIndexOf(":")).trim().toInt()
        val minutes = duration.substring(duration.lastIndexOf(":") + 1, duration.length)
            .trim().toInt()
        return ((hours * 60) + minutes).toString()
    }

    private fun getIntensityOption(): String {
        return (recyclerIntensityOptions.adapter as FormOptionsAdapter)
            .getSelectedItems().let {
                // An empty string stands for no intensity chosen.
                if (it.isEmpty()) "" else it[0]
            }
    }

    private fun setDateTimeDataWithCurrentDate() {
        editTextDateReminderCreation.setText(
            JournalDateUtils.getCurrentDateForDatePickerFormat())
        editTextTimeReminderCreation.setText(
            JournalDateUtils.getCurrentTimeForDatePickerFormat())
        selectedDatePicker = JournalDateUtils.getCurrentDateForJournalEntryCreation()
        selectedTimePicker = JournalDateUtils.getCurrentTimeForJournalEntryCreation()
    }

    /**
     * Used for validation, for the created tracker's `trackedAt` and for the navigation bundle, so
     * both picker strings must stay in the formats `DateUtils` parses.
     */
    private fun getTrackerDate() = "$selectedDatePicker $selectedTimePicker"

    private fun isTrackerDateValid(): Boolean {
        val selectedTrackerDate =
            DateUtils.fromTimeStampWithTimeZoneToDate(getTrackerDate())
        // `before` is strict, so a time in the future is rejected, and a null parse result yields
        // false.
        return selectedTrackerDate?.before(Calendar.getInstance().time) ?: false
    }

}
