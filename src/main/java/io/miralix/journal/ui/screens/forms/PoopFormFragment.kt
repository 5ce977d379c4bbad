/*
 * Collects one poop journal entry (consistency, quantity, date, time and optional photos) and
 * submits it through the JournalViewModel that the fragment shares with its activity. Views are
 * bound when the layout is inflated, and onViewCreated then wires the listeners and builds the
 * photo adapter before any observer runs. The two option grids are built only when the
 * trackableFormData outcome succeeds. Choosing an option in each grid enables the finish button.
 * Finishing checks that the chosen moment is in the past, then sends a DomainCreateTracker, and
 * the trackableCreateAction outcome either navigates to the day view or shows an error.
 */
package io.miralix.journal.ui.screens.forms

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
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

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.possessive
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.journal.data.JournalDateUtils
import io.miralix.journal.data.toJournalCreationDateFormat
import io.miralix.journal.domain.DomainCreateTracker
import io.miralix.journal.domain.DomainFormMultipleOption
import io.miralix.journal.domain.DomainJournalEntryType
import io.miralix.journal.domain.DomainPooFormData
import io.miralix.journal.segment.trackCloseTrackerForm
import io.miralix.journal.segment.trackJournalPoopFinishEntry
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

class PoopFormFragment : Fragment() {

    /**
     * Shared with the activity, so form options, pet selection and added images survive when the
     * activity's photo chooser is shown and this fragment resumes.
     */
    private val viewModel: JournalViewModel by sharedViewModel()

    private lateinit var textHeaderFormName: TextView
    private lateinit var textHeaderFormDate: TextView
    private lateinit var imageHeaderCloseForm: ImageView
    private lateinit var textJournalFormMainTitle: TextView
    private lateinit var textViewToChat: TextView

    //button
    private lateinit var buttonFinishEntry: Button

    //Group
    private lateinit var groupLoadingUI: Group
    private lateinit var groupMainUI: Group
    private lateinit var cardViewSaving: CardView

    //calendar
    private lateinit var editTextDateReminderCreation: AppCompatEditText
    private lateinit var editTextTimeReminderCreation: AppCompatEditText
    /**
     * Creation-format date and time strings, joined with a space by getTrackerDate; they start at
     * "now" and are overwritten only when a picker is confirmed.
     */
    private var selectedDatePicker: String = ""
    private var selectedTimePicker: String = ""

    //general
    private lateinit var consistencyRequiredError: ConstraintLayout
    private lateinit var quantityRequiredError: ConstraintLayout

    //photo
    private lateinit var addPhotoButton: ConstraintLayout
    private lateinit var photoRecycler: RecyclerView
    private lateinit var photoAdapter: JournalPhotoAdapter

    //Form
    private lateinit var recyclerConsistency: RecyclerView
    private lateinit var recyclerQuantity: RecyclerView
    private lateinit var consistencyFormOptionsAdapter: FormOptionsAdapter
    private lateinit var quantityFormOptionsAdapter: FormOptionsAdapter


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Applied before inflation so the inflated views resolve their attributes from
        // MaterialAppTheme; force makes its values replace any already set on the theme.
        requireContext().theme.applyStyle(
            R.style.MaterialAppTheme,
            /* force */true
        )
        // Inflate the layout for this fragments
        val view = inflater.inflate(R.layout.fragment_journal_poop_form, container, false)
        // statusBarColor has no visible effect while FLAG_TRANSLUCENT_STATUS is set, so the flag
        // is cleared before the white color is assigned.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.white)
        textJournalFormMainTitle = view.findViewById(R.id.textJournalFormMainTitle)
        imageHeaderCloseForm = view.findViewById(R.id.imageHeaderCloseForm)
        textHeaderFormName = view.findViewById(R.id.textHeaderFormName)
        textHeaderFormDate = view.findViewById(R.id.textHeaderFormDate)
        recyclerConsistency = view.findViewById(R.id.consistencyRecyclerView)
        recyclerQuantity = view.findViewById(R.id.quantityRecyclerView)
        textViewToChat = view.findViewById(R.id.textViewToChat)
        consistencyRequiredError = view.findViewById(R.id.consistencyRequiredError)
        quantityRequiredError = view.findViewById(R.id.quantityRequiredError)
        buttonFinishEntry = view.findViewById(com.miralix.fuzzy.R.id.buttonFinishEntry)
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
        setOnClickListeners()
        // setView must run before observeImageList, because that observer calls photoAdapter,
        // which is lateinit and is first assigned in setView.
        setView()
        observeCreateTrackerLiveData()
        observeLiveData()
        observeImageList()
    }

    private fun setView() {
        setDateTimeDataWithCurrentDate()
        textHeaderFormName.text = resources.getString(R.string.journal_form_poop_header_title)
        textHeaderFormDate.text = JournalDateUtils.todayJournalDateFormat()
        textJournalFormMainTitle.text =
            resources.getString(
                R.string.journal_form_poop_main_title,
                viewModel.selectedPetName.value?.possessive()
            )
        // The photo adapter routes deletions back to the view model, and observeImageList then
        // resubmits the shortened list.
        setSpannableString()
        //photo recycler
        photoAdapter = JournalPhotoAdapter(onPhotoDeleted = getPhotoDeleted())
        val photoLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        photoRecycler.layoutManager = photoLayoutManager
        photoRecycler.adapter = photoAdapter
    }

    private fun setOnClickListeners() {
        imageHeaderCloseForm.setOnClickListener {
            // Requires selectedPetId to be set; the !! throws if it is null.
            requireContext().trackCloseTrackerForm(
                petId = viewModel.selectedPetId.value!!,
                trackerType = "poop tracker"
            )
            requireActivity().onBackPressed()
        }

        buttonFinishEntry.setOnClickListener {
            // Invalid means the combined date and time failed to parse or is not strictly before
            // now, for example a time picked one minute ahead today.
            if (isTrackerDateValid()) {
                cardViewSaving.visible()
                // Indexing [0] relies on the finish button being enabled only after both grids
                // report a selection. Images come from the shared list, as they are when the
                // button is tapped.
                viewModel.createTracker(
                    DomainCreateTracker().withPooTrackerInfo(
                        trackedAt = getTrackerDate().toJournalCreationDateFormat(),
                        consistency = (recyclerConsistency.adapter as FormOptionsAdapter).getSelectedItems()[0],
                        quantity = (recyclerQuantity.adapter as FormOptionsAdapter).getSelectedItems()[0],
                        images = viewModel.addedImageList.value
                    )
                )
            } else {
                Toast.makeText(
                    context,
                    R.string.journal_form_date_validation,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Keyboard input mode opens the picker on typed hour and minute fields instead of the
        // clock face.
        editTextTimeReminderCreation.setOnClickListener {
            val picker =
                MaterialTimePicker.Builder()
                    .setTitleText(resources.getString(R.string.settings_fragment_reminders_date_picker_title))
                    .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                    .build()
            picker.show(parentFragmentManager, "TIME_PICKER")
            picker.addOnPositiveButtonClickListener {
                // Stores the machine format for submission and shows a separate UI format, so the
                // field text and the submitted value are formatted differently.
                selectedTimePicker =
                    convertTimePickerToCreationFormat(picker.hour, picker.minute)
                editTextTimeReminderCreation.setText(timeConverterForUI(picker.hour, picker.minute))
            }
        }

        // MaterialDatePicker reports the chosen day as milliseconds at midnight UTC.
        editTextDateReminderCreation.setOnClickListener {
            val picker =
                MaterialDatePicker.Builder.datePicker()
                    .setTitleText(requireContext().resources.getString(R.string.journal_form_date_picker_title))
                    .build()
            picker.show(parentFragmentManager, "DATE_PICKER")
            picker.addOnPositiveButtonClickListener {
                //convert picked data from mills to calendar year month day

                val date = Date(it)
                // Formatting in UTC and then parsing that text in the default zone gives a local
                // Date on the same calendar day. Read directly in a zone behind UTC, midnight UTC
                // would fall on the previous evening and the day would be off by one.
                val dateFormat = SimpleDateFormat("yyy/MM/dd HH:mm:ss", Locale.getDefault())
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val dateFormated =
                    SimpleDateFormat("yyy/MM/dd HH:mm:ss", Locale.getDefault()).parse(
                        dateFormat.format(date)
                    )
                if (dateFormated != null) {
                    // Only the day part is kept for submission; the time comes from
                    // selectedTimePicker.
                    selectedDatePicker = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(
                        dateFormated
                    )
                    val date4Views =
                        SimpleDateFormat("MMMM dd", Locale.ENGLISH).format(
                            dateFormated
                        )
                    editTextDateReminderCreation.setText(date4Views.toString())
                }
            }
        }

        // Before the activity's chooser opens, the current quantity items are saved in the view
        // model so onResume can restore that grid instead of reloading it.
        addPhotoButton.setOnClickListener {
            viewModel.setMultiSelectOptions((recyclerQuantity.adapter as FormOptionsAdapter).getItems())
            (activity as JournalActivity).createChooserDialog()
        }
    }

    /**
     * Runs on first display and again after the photo chooser returns. Stored, non-empty options
     * are reapplied to the quantity grid; otherwise the form is fetched again. The finish button
     * is disabled in every branch, so a selection must be made (again) to enable it.
     */
    override fun onResume() {
        super.onResume()
        val multiSelectOptions = viewModel.multiSelectOptions.value

        if (multiSelectOptions != null) {
            if (multiSelectOptions.isNotEmpty()) {
                quantityFormOptionsAdapter.updateList(multiSelectOptions)
            } else {
                viewModel.getTrackableFormByType()
            }
            setFinishButtonDisabled()
        } else {
            viewModel.getTrackableFormByType()
            setFinishButtonDisabled()
        }
    }

    /**
     * Only a fixed character range of the resource text becomes clickable; setSpan throws if the
     * text is shorter than the end index. Clicking opens chat for the POO entry type.
     */
    private fun setSpannableString() {
        val str = SpannableString(getString(R.string.journal_form_poop_to_chat))
        str.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }

            override fun onClick(textView: View) {
                (requireActivity() as JournalActivity).navigateToChat(DomainJournalEntryType.POO)
            }
        }, 70, 93, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for ClickableSpan to receive clicks, and a transparent
        // highlight hides the tap highlight.
        textViewToChat.text = str
        textViewToChat.movementMethod = LinkMovementMethod.getInstance()
        textViewToChat.highlightColor = Color.TRANSPARENT
    }

    /**
     * SUCCESS builds both grids from DomainPooFormData. ERROR restores the main UI and leaves the
     * screen. LOADING swaps the main group for the loading group.
     */
    private fun observeLiveData() {
        viewModel.trackableFormData.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    val poopFormData = outcome.data as DomainPooFormData
                    // Both grids use three columns. If an option list is null, no adapter is
                    // created for that grid and any previous adapter stays.
                    val consistencyLayoutManager = GridLayoutManager(context, 3)
                    recyclerConsistency.layoutManager = consistencyLayoutManager
                    // Each server option is copied into a DomainFormMultipleOption holding only
                    // its title and value.
                    poopFormData.consistencyOptions?.map {
                        DomainFormMultipleOption(
                            it.title,
                            it.value
                        )
                    }?.let {
                        consistencyFormOptionsAdapter =
                            FormOptionsAdapter(
                                onFormOptionsItemSelection = getOnFormOptionsItemSelection(
                                    recyclerOptionsForm = recyclerConsistency
                                ), optionsItems = it
                            )
                        recyclerConsistency.adapter = consistencyFormOptionsAdapter
                    }

                    val quantityLayoutManager = GridLayoutManager(context, 3)
                    recyclerQuantity.layoutManager = quantityLayoutManager
                    poopFormData.quantityOptions?.map {
                        DomainFormMultipleOption(
                            it.title,
                            it.value
                        )
                    }?.let {
                        quantityFormOptionsAdapter =
                            FormOptionsAdapter(
                                onFormOptionsItemSelection = getOnFormOptionsItemSelection(
                                    recyclerOptionsForm = recyclerQuantity),
                                optionsItems = it
                            )
                        recyclerQuantity.adapter = quantityFormOptionsAdapter
                    }
                    groupLoadingUI.gone()
                    groupMainUI.visible()
                }
                Status.ERROR -> {
                    groupLoadingUI.gone()
                    groupMainUI.visible()
                    requireActivity().onBackPressed()
                }
                Status.LOADING -> {
                    groupLoadingUI.visible()
                    groupMainUI.gone()
                }
                Status.UNINITIALIZED -> {}
            }
        }
    }

    /**
     * Reacts to the result of createTracker started by the finish button.
     */
    private fun observeCreateTrackerLiveData() {
        viewModel.trackableCreateAction.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    // The analytics event gets every selected consistency item but only the first
                    // selected quantity, and the new entry's id when the outcome carries one.
                    requireContext().trackJournalPoopFinishEntry(
                        petId = viewModel.selectedPetId.value!!,
                        detailType = (recyclerConsistency.adapter as FormOptionsAdapter).getSelectedItems(),
                        detailAmount = (recyclerQuantity.adapter as FormOptionsAdapter).getSelectedItems()[0],
                        detailId = outcome.data?.id
                    )
                    val bundle = Bundle()
                    // The day view receives the same "date time" string that was submitted, so it
                    // can open on the entry's day.
                    bundle.putString("journal_datetime", getTrackerDate())
                    findNavController().navigate(
                        R.id.action_poopForm_to_dayView,
                        bundle
                    )
                }
                // The saving card is hidden here. LOADING falls through to the empty else
                // branch.
                Status.ERROR -> {
                    cardViewSaving.gone()
                    Toast.makeText(
                        requireContext(),
                        "Error, something went wrong",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                else -> {}
            }
        }
    }

    /**
     * The add-photo button is hidden as soon as any photo exists and shown again when the list
     * becomes empty.
     */
    private fun observeImageList() {
        viewModel.addedImageList.observe(viewLifecycleOwner) { captureList ->
            photoAdapter.submitList(captureList)
            if (captureList.isNotEmpty()) {
                addPhotoButton.gone()
            } else {
                addPhotoButton.visible()
            }
        }
    }

    /**
     * One factory serves both grids: the callback captures the RecyclerView and reads its adapter
     * at click time, so it always acts on that grid's current adapter.
     */
    private fun getOnFormOptionsItemSelection(
        recyclerOptionsForm: RecyclerView
    ): OnFormOptionsItemSelection {
        return object : OnFormOptionsItemSelection {
            override fun onItemSelection(position: Int) {
                (recyclerOptionsForm.adapter as FormOptionsAdapter).updateOptionsWithSingleSelection(
                    position
                )
                // This path only enables the button. Disabling happens in onResume.
                if (isFormCompleted()) {
                    setFinishButtonEnable()
                }
            }
        }
    }

    /**
     * The deletion goes through the view model instead of the adapter, so the shared list stays
     * the single source for the photos shown.
     */
    private fun getPhotoDeleted(): OnPhotoDeleted {
        return object : OnPhotoDeleted {
            override fun onPhotoDeleted(image: String) {
                viewModel.removeFromImageList(image)
            }
        }
    }

    /**
     * The consistency grid is checked only when the quantity grid has a selection. Both must have
     * one for a true result.
     */
    internal fun isFormCompleted(): Boolean {
        return if ((recyclerQuantity.adapter as FormOptionsAdapter).isAnItemSelected()) {
            (recyclerConsistency.adapter as FormOptionsAdapter).isAnItemSelected()
        } else {
            false
        }
    }

    /**
     * Enabled and disabled states change the background, the text color and isEnabled together, so
     * the button's look matches whether it responds.
     */
    internal fun setFinishButtonEnable() {
        buttonFinishEntry.setBackgroundResource(R.drawable.background_form_button_enable)
        buttonFinishEntry.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark))
        buttonFinishEntry.isEnabled = true
    }

    private fun setFinishButtonDisabled() {
        buttonFinishEntry.setBackgroundResource(R.drawable.background_form_button_disable)
        buttonFinishEntry.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_light))
        buttonFinishEntry.isEnabled = false
    }

    /**
     * Gives defaults so an entry can be finished without opening either picker. The fields get
     * display-format text, while the backing strings get creation format.
     */
    private fun setDateTimeDataWithCurrentDate() {
        editTextDateReminderCreation.setText(
            JournalDateUtils.getCurrentDateForDatePickerFormat()
        )
        editTextTimeReminderCreation.setText(
            JournalDateUtils.getCurrentTimeForDatePickerFormat()
        )
        selectedDatePicker =
            JournalDateUtils.getCurrentDateForJournalEntryCreation()
        selectedTimePicker =
            JournalDateUtils.getCurrentTimeForJournalEntryCreation()
    }

    /**
     * Yields selectedDatePicker and selectedTimePicker joined by one space; used for validation,
     * submission and navigation.
     */
    private fun getTrackerDate(): String {
        return "$selectedDatePicker $selectedTimePicker"
    }

    /**
     * fromTimeStampWithTimeZoneToDate may return null, and null is treated as invalid. An equal
     * instant also fails, because before is strict.
     */
    private fun isTrackerDateValid(): Boolean {
        val validTime =
            DateUtils.fromTimeStampWithTimeZoneToDate(getTrackerDate())?.before(
                Calendar.getInstance().time
            )
        return validTime ?: false
    }
}
