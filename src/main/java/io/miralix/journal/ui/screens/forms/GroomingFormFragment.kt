/*
 * Shows a grooming journal entry form where the user picks one or more activity options, sets a
 * date and time, attaches photos and submits a new tracker. onCreateView inflates and binds the
 * views. onViewCreated seeds the date and time, builds the photo list, registers the LiveData
 * observers and then attaches the click listeners. onResume either asks the activity-scoped
 * JournalViewModel for the form or restores the option list saved before the photo chooser opened.
 * The finish button checks the chosen date and calls createTracker. A successful result logs an
 * analytics event and navigates to the day view with the same combined date and time string.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle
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

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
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
import io.miralix.journal.domain.DomainFormMultipleOption
import io.miralix.journal.domain.DomainGroomingFormData
import io.miralix.journal.segment.trackCloseTrackerForm
import io.miralix.journal.segment.trackJournalGroomingFinishEntry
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

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class GroomingFormFragment : Fragment() {

    /**
     * The view model is shared at activity scope, so the option list, the pet data and the image
     * list outlive this fragment's view, including while the activity's photo chooser is shown.
     */
    private val viewModel: JournalViewModel by sharedViewModel()
    private lateinit var imageCloseJournalForm: ImageView
    private lateinit var textHeaderFormName: TextView
    private lateinit var textHeaderFormDate: TextView
    private lateinit var recyclerOptionsForm: RecyclerView
    private lateinit var textJournalGroomingMainTitle: TextView
    private lateinit var buttonFinishEntry: Button
    private lateinit var formOptionsAdapter: FormOptionsAdapter
    private lateinit var groomingRequirementError: ConstraintLayout
    private lateinit var groupLoadingUI: Group
    private lateinit var groupMainUI: Group
    private lateinit var addPhotoButton: ConstraintLayout
    private lateinit var photoRecycler: RecyclerView
    private lateinit var photoAdapter: JournalPhotoAdapter
    private lateinit var cardViewSaving: CardView
    private lateinit var editTextDateReminderCreation: AppCompatEditText
    private lateinit var editTextTimeReminderCreation: AppCompatEditText
    /**
     * Holds the date in yyyy-MM-dd form from the date picker. Before any pick,
     * setDateTimeDataWithCurrentDate seeds it with the current date.
     */
    private var selectedDatePicker: String = ""
    /**
     * Holds the time as produced by convertTimePickerToCreationFormat, or the current time before
     * any pick.
     */
    private var selectedTimePicker: String = ""

    /**
     * Recomputed on every read, so the submit check, the created tracker and the navigation
     * argument all use the latest picker choices. Date and time are joined by one space.
     */
    private val trackerDate: String get() = "$selectedDatePicker $selectedTimePicker"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The style is applied to the context theme before inflation so the inflated widgets
        // resolve its attributes.
        requireContext().theme.applyStyle(R.style.MaterialAppTheme, true)
        val view = inflater.inflate(R.layout.fragment_journal_grooming_form, container, false)
        // The translucent status flag is cleared first because a status bar color set while that
        // flag is on does not take effect.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.white)
        imageCloseJournalForm = view.findViewById(R.id.imageHeaderCloseForm)
        textHeaderFormName = view.findViewById(R.id.textHeaderFormName)
        textHeaderFormDate = view.findViewById(R.id.textHeaderFormDate)
        recyclerOptionsForm = view.findViewById(R.id.recyclerOptionsForm)
        textJournalGroomingMainTitle = view.findViewById(R.id.textJournalGroomingMainTitle)
        // This id comes from a different R class than the other views.
        buttonFinishEntry = view.findViewById(com.miralix.fuzzy.R.id.buttonFinishEntry)
        groomingRequirementError = view.findViewById(R.id.groomingRequirementError)
        groupLoadingUI = view.findViewById(R.id.groupLoadingUI)
        groupMainUI = view.findViewById(R.id.groupMainUI)
        addPhotoButton = view.findViewById(R.id.buttonAddPhoto)
        photoRecycler = view.findViewById(R.id.recyclerJournalPhotos)
        cardViewSaving = view.findViewById(R.id.cardViewSaving)
        editTextDateReminderCreation = view.findViewById(R.id.editTextDateReminderCreation)
        editTextTimeReminderCreation = view.findViewById(R.id.editTextTimeReminderCreation)
        return view
    }

    /**
     * setView must run before observeImageList because it creates photoAdapter, which the image
     * observer submits into. It also seeds the date and time values that the finish button reads.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setView()
        observeCreateTrackerLiveData()
        setOnClickListeners()
        observeLiveData()
        observeImageList()
    }

    private fun setOnClickListeners() {
        imageCloseJournalForm.setOnClickListener {
            // The pet id is force-unwrapped here, so a null selectedPetId throws when the form is
            // closed.
            requireContext().trackCloseTrackerForm(viewModel.selectedPetId.value!!, "grooming tracker")
            requireActivity().onBackPressed()
        }
        buttonFinishEntry.setOnClickListener {
            // Only the date and time are checked here; whether an option is chosen is tracked
            // separately through the button's enabled state. The tracker gets the formatted date,
            // the adapter's selected items and the current image list.
            if (isTrackerDateValid()) {
                // The saving card stays up until a result arrives. The ERROR branch of the create
                // observer hides it; on SUCCESS the screen navigates away.
                visible(cardViewSaving)
                val createdTrackerDomain = DomainCreateTracker().withGroomingTrackerInfo(
                    trackerDate.toJournalCreationDateFormat(),
                    (recyclerOptionsForm.adapter as FormOptionsAdapter).getSelectedItems(),
                    viewModel.addedImageList.value
                )
                viewModel.createTracker(createdTrackerDomain)
            } else Toast.makeText(
                this.context,
                R.string.journal_form_date_validation,
                Toast.LENGTH_LONG
            ).show()
        }
        editTextTimeReminderCreation.setOnClickListener {
            // A new picker is built on each tap, with keyboard entry as the initial input mode.
            val picker = MaterialTimePicker.Builder().setTitleText(
                resources.getString(
                    R.string.settings_fragment_reminders_date_picker_title
                )
            ).setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD).build()
            picker.show(parentFragmentManager, "TIME_PICKER")
            picker.addOnPositiveButtonClickListener {
                // The value stored for creation and the text shown in the field are formatted
                // separately from the same hour and minute.
                selectedTimePicker = convertTimePickerToCreationFormat(picker.hour, picker.minute)
                editTextTimeReminderCreation.setText(
                    timeConverterForUI(picker.hour, picker.minute)
                )
            }
        }
        editTextDateReminderCreation.setOnClickListener {
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(
                    requireContext().resources.getString(
                        R.string.journal_form_date_picker_title
                    )
                )
                .build()
            picker.show(parentFragmentManager, "DATE_PICKER")
            picker.addOnPositiveButtonClickListener {
                // The picker returns a UTC timestamp; re-read its UTC fields as local time
                val outputFormat = SimpleDateFormat("yyy/MM/dd HH:mm:ss", Locale.getDefault())
                outputFormat.timeZone = TimeZone.getTimeZone("UTC")
                SimpleDateFormat("yyy/MM/dd HH:mm:ss", Locale.getDefault())
                    .parse(outputFormat.format(Date(it)))
                    ?.let { date ->
                        selectedDatePicker =
                            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)
                        editTextDateReminderCreation.setText(
                            SimpleDateFormat(
                                "MMMM dd",
                                Locale.ENGLISH
                            ).format(date)
                        )
                    }
            }
        }
        addPhotoButton.setOnClickListener {
            // The current option items, selections included, are saved in the view model before
            // the chooser opens. When the fragment resumes, onResume restores them instead of
            // reloading the form.
            viewModel
                .setMultiSelectOptions((recyclerOptionsForm.adapter as FormOptionsAdapter).getItems())
            (this.activity as JournalActivity).createChooserDialog()
        }
    }

    private fun setView() {
        setDateTimeDataWithCurrentDate()
        // The header always shows today's date, whatever date is later picked.
        textHeaderFormDate.text = JournalDateUtils.todayJournalDateFormat()
        textHeaderFormName.text = viewModel.selectedTrackerType.value?.uppercase(Locale.ROOT)
        textJournalGroomingMainTitle.text = resources.getString(
            R.string.journal_form_grooming_main_title,
            viewModel.selectedPetName.value?.possessive()
        )
        // Deleting a photo only removes it from the view model's list. The image observer then
        // resubmits the list to this adapter.
        photoAdapter = JournalPhotoAdapter(getPhotoDeleted())
        photoRecycler.layoutManager =
            LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        photoRecycler.adapter = photoAdapter
    }

    override fun onResume() {
        super.onResume()
        val multiSelectOptions = viewModel.multiSelectOptions.value
        // A null or empty saved list means there is no earlier state, so the form is fetched.
        // Otherwise the saved options, with their selections, are pushed back into the adapter.
        if (multiSelectOptions.isNullOrEmpty()) {
            viewModel.getTrackableFormByType()
        } else {
            formOptionsAdapter.updateList(multiSelectOptions)
        }
    }

    private fun observeLiveData() {
        // LOADING shows the loading group instead of the main one. SUCCESS builds the option list
        // and swaps the groups back. ERROR restores the groups and then leaves the screen.
        viewModel.trackableFormData.observe(viewLifecycleOwner, { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    // The payload is cast to the grooming form type; any other payload type throws
                    // here.
                    setupRecyclerView(outcome.data as DomainGroomingFormData)
                    visible(groupMainUI)
                    gone(groupLoadingUI)
                }
                Status.ERROR -> {
                    visible(groupMainUI)
                    gone(groupLoadingUI)
                    requireActivity().onBackPressed()
                }
                Status.LOADING -> {
                    gone(groupMainUI)
                    visible(groupLoadingUI)
                }
                else -> {
                    // No-op
                }
            }
        })
    }

    private fun observeCreateTrackerLiveData() {
        // On SUCCESS, the selected items and the new tracker's id are logged before navigating.
        // The day view receives trackerDate under the journal_datetime key.
        viewModel.trackableCreateAction.observe(viewLifecycleOwner, { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    requireContext().trackJournalGroomingFinishEntry(
                        viewModel.selectedPetId.value!!,
                        (recyclerOptionsForm.adapter as FormOptionsAdapter).getSelectedItems(),
                        outcome.data?.id
                    )
                    val bundle = Bundle()
                    bundle.putString("journal_datetime", trackerDate)
                    findNavController().navigate(
                        R.id.action_groomingForm_to_dayView,
                        bundle
                    )
                }
                Status.ERROR -> {
                    // Hiding the saving card on ERROR lets the user try again without leaving the
                    // form.
                    gone(cardViewSaving)
                    Toast.makeText(
                        requireContext(),
                        "Error, something went wrong",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                else -> {
                    // No-op
                }
            }
        })
    }

    private fun getOnFormOptionsItemSelection(): OnFormOptionsItemSelection {
        return object : OnFormOptionsItemSelection {
            /**
             * The adapter toggles the tapped option first, so the completion check that follows
             * sees the updated selection.
             */
            override fun onItemSelection(position: Int) {
                (recyclerOptionsForm.adapter as FormOptionsAdapter)
                    .updateOptionsWithMultiSelection(position)
                // The button is enabled while an option is selected and disabled once none is.
                if (isFormCompleted()) setFinishButtonEnable() else setFinishButtonDisable()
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

    private fun observeImageList() {
        viewModel.addedImageList.observe(viewLifecycleOwner, { myImages ->
            photoAdapter.submitList(myImages)
            // The add-photo button shows only while the list is empty. Once any image is attached
            // it is hidden, and it reappears when the last one is deleted.
            if (myImages.isNotEmpty()) gone(addPhotoButton) else visible(addPhotoButton)
        })
    }

    /**
     * Each call replaces both the layout manager and the adapter, so any selections held by the
     * previous adapter are lost. The flexbox layout wraps options in rows from the start edge.
     */
    fun setupRecyclerView(formData: DomainGroomingFormData) {
        recyclerOptionsForm.layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        val values =
            formData.activitiesOptions!!.map { DomainFormMultipleOption(it.title, it.value) }
        formOptionsAdapter = FormOptionsAdapter(
            values,
            getOnFormOptionsItemSelection()
        )
        recyclerOptionsForm.adapter = formOptionsAdapter
    }

    /**
     * Completion here means the adapter reports at least one selected option.
     */
    private fun isFormCompleted(): Boolean {
        return (recyclerOptionsForm.adapter as FormOptionsAdapter).isAnItemSelected()
    }

    /**
     * The background, text color and enabled flag change together, so how the button looks always
     * matches whether it can be clicked.
     */
    private fun setFinishButtonEnable() {
        buttonFinishEntry.setBackgroundResource(R.drawable.background_form_button_enable)
        buttonFinishEntry.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark))
        buttonFinishEntry.isEnabled = true
    }

    private fun setFinishButtonDisable() {
        buttonFinishEntry.setBackgroundResource(R.drawable.background_form_button_disable)
        buttonFinishEntry.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_light))
        buttonFinishEntry.isEnabled = false
    }

    /**
     * Sets both the displayed text and the stored values, so submitting without opening either
     * picker uses the current date and time.
     */
    private fun setDateTimeDataWithCurrentDate() {
        editTextDateReminderCreation.setText(JournalDateUtils.getCurrentDateForDatePickerFormat())
        editTextTimeReminderCreation.setText(JournalDateUtils.getCurrentTimeForDatePickerFormat())
        selectedDatePicker = JournalDateUtils.getCurrentDateForJournalEntryCreation()
        selectedTimePicker = JournalDateUtils.getCurrentTimeForJournalEntryCreation()
    }

    /**
     * The string is parsed and accepted only if it is strictly before now; a string that fails to
     * parse is rejected. For example, a time picked later today fails, and the toast asks for a
     * valid date.
     */
    private fun isTrackerDateValid(): Boolean {
        DateUtils.fromTimeStampWithTimeZoneToDate(trackerDate)?.let {
            return it.before(Calendar.getInstance().time)
        }
        return false
    }
}
