/*
 * Shows a form for a weight entry on the selected pet, builds a tracker-creation request and sends
 * it through the shared JournalViewModel. The user picks a date and time, types a weight, and may
 * attach photos. The weight field keeps an "lbs" suffix on its text, and only non-empty text
 * enables the finish button. On finish the date and time parts are joined into one string, checked
 * to lie in the past, and passed to createTracker. The fragment then watches trackableCreateAction
 * to navigate to the day view on success, and watches addedImageList to keep the photo strip in
 * step.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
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
import androidx.core.content.ContextCompat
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
import io.miralix.journal.segment.trackCloseTrackerForm
import io.miralix.journal.segment.trackJournalWeightFinishEntry
import io.miralix.journal.ui.JournalViewModel
import io.miralix.journal.ui.actions.OnPhotoDeleted
import io.miralix.journal.ui.screens.JournalActivity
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

class WeightFormFragment : Fragment() {

    /**
     * Koin's sharedViewModel is scoped to the hosting activity, so the photo list and the selected
     * pet, tracker type and create result are the same objects the activity and sibling screens
     * use.
     */
    private val viewModel: JournalViewModel by sharedViewModel()

    private lateinit var imageHeaderCloseForm: ImageView
    private lateinit var textHeaderFormDate: TextView
    private lateinit var textHeaderFormName: TextView
    private lateinit var textJournalFormMainTitle: TextView
    private lateinit var editTextWeight: AppCompatEditText
    private lateinit var buttonFinishEntry: Button
    private lateinit var weightRequiredError: ConstraintLayout
    private lateinit var addPhotoButton: ConstraintLayout
    private lateinit var photoRecycler: RecyclerView
    private lateinit var cardViewSaving: CardView
    private lateinit var editTextDateReminderCreation: AppCompatEditText
    private lateinit var editTextTimeReminderCreation: AppCompatEditText

    private lateinit var photoAdapter: JournalPhotoAdapter

    /**
     * These hold the date and time in the request format, not the display format; getTrackerDate
     * joins them, and setView fills both before any click can read them.
     */
    private var selectedDatePicker = ""
    private var selectedTimePicker = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The style is applied to the theme before inflating, so the inflated views resolve their
        // attributes against MaterialAppTheme.
        requireContext().theme?.applyStyle(R.style.MaterialAppTheme, true)
        val view = inflater.inflate(R.layout.fragment_journal_weight_form, container, false)

        // The translucent flag is cleared because a translucent status bar would not show the
        // white colour set next.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window?.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.white)

        textJournalFormMainTitle = view.findViewById(R.id.textJournalFormMainTitle)
        imageHeaderCloseForm = view.findViewById(R.id.imageHeaderCloseForm)
        textHeaderFormDate = view.findViewById(R.id.textHeaderFormDate)
        textHeaderFormName = view.findViewById(R.id.textHeaderFormName)
        editTextWeight = view.findViewById(R.id.editTextWeight)
        buttonFinishEntry = view.findViewById(com.miralix.fuzzy.R.id.buttonFinishEntry)
        weightRequiredError = view.findViewById(R.id.weightRequiredError)
        addPhotoButton = view.findViewById(R.id.buttonAddPhoto)
        photoRecycler = view.findViewById(R.id.recyclerJournalPhotos)
        cardViewSaving = view.findViewById(R.id.cardViewSaving)
        editTextDateReminderCreation = view.findViewById(R.id.editTextDateReminderCreation)
        editTextTimeReminderCreation = view.findViewById(R.id.editTextTimeReminderCreation)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setView must run first because it creates photoAdapter, and the addedImageList observer
        // registered next calls photoAdapter.submitList; the other order would hit an
        // uninitialized lateinit.
        setView()
        observeCreateTrackerLiveData()
        setOnClickListeners()
    }


    private fun setView() {
        // Prefills both pickers with the current moment, so finishing without touching them
        // records "now" in both the display fields and the request parts.
        setDateTimeDataWithCurrentDate()
        textHeaderFormName.text = viewModel.selectedTrackerType.value?.uppercase()
        textHeaderFormDate.text = JournalDateUtils.todayJournalDateFormat()
        textJournalFormMainTitle.text = resources.getString(
            R.string.journal_form_weight_main_title,
            viewModel.selectedPetName.value?.possessive()
        )
        // Deleting a photo in the adapter only removes it from the view model's list; the strip
        // refreshes through the addedImageList observer.
        photoAdapter = JournalPhotoAdapter(getPhotoDeleted())

        val weightLayoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        photoRecycler.layoutManager = weightLayoutManager
        photoRecycler.adapter = photoAdapter
    }

    private fun setOnClickListeners() {

        imageHeaderCloseForm.setOnClickListener {
            // The `!!` means the pet id must already be set in the shared view model, or closing
            // the form throws.
            requireContext().trackCloseTrackerForm(viewModel.selectedPetId.value!!, "weight tracker")
            requireActivity().onBackPressed()
        }

        editTextTimeReminderCreation.setOnClickListener {
            val timePicker = MaterialTimePicker.Builder()
                .setTitleText(resources.getString(R.string.settings_fragment_reminders_date_picker_title))
                .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                .build()
            timePicker.show(parentFragmentManager, "TIME_PICKER")
            timePicker.addOnPositiveButtonClickListener {
                // The picker's 24-hour hour and minute are stored twice: once in the request
                // format for getTrackerDate and once in display form for the field.
                selectedTimePicker = convertTimePickerToCreationFormat(
                    timePicker.hour,
                    timePicker.minute
                )
                editTextTimeReminderCreation.setText(timeConverterForUI(timePicker.hour, timePicker.minute))

            }
        }

        editTextDateReminderCreation.setOnClickListener {
            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(
                    requireContext().resources.getString(R.string.journal_form_date_picker_title)
                )
                .build()
            datePicker.show(parentFragmentManager, "DATE_PICKER")
            datePicker.addOnPositiveButtonClickListener {
                // The picker returns midnight UTC of the chosen day. Formatting in UTC and parsing
                // back in the default zone gives local midnight of that same calendar day, so a
                // zone behind UTC does not shift the date to the previous day.
                val date = Date(it)
                val dateFormat = SimpleDateFormat("yyy/MM/dd HH:mm:ss", Locale.getDefault())
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val simpleDateFormat = SimpleDateFormat("yyy/MM/dd HH:mm:ss", Locale.getDefault())
                val datetime = simpleDateFormat.parse(
                    dateFormat.format(date)
                )
                datetime?.let { date ->

                    // saving date to be sent

                    val apiDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    // The "yyyy-MM-dd" value becomes the date half of getTrackerDate.
                    selectedDatePicker = apiDateFormat.format(date)

                    val displayFormat = SimpleDateFormat("MMMM dd", Locale.ENGLISH)
                    editTextDateReminderCreation.setText(displayFormat.format(date))
                }
            }
        }

        editTextWeight.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {

            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
                // method is empty
            }

            // Clearing the field disables the finish button. Any non-empty text enables it; a lone
            // "lbs" is cleared.
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // Worked cases: typing "12" gives digits "12" and is rewritten to "12lbs". A
                // backspace on "12lbs" leaves "12lb", where dropLast(1) removes the "2" as well,
                // giving "1lbs". Deleting the only digit of "1lbs" leaves "lbs", which becomes
                // empty.
                val digits = when {
                    text.endsWith("lbs") -> text.removeSuffix("lbs")
                    text.endsWith("lb") -> text.removeSuffix("lb").dropLast(1)
                    else -> text
                }.replace("lbs", "")
                val formatted = if (digits.isEmpty()) "" else digits + "lbs"
                if (text != formatted) {
                    // replacing re-triggers this listener, so the unit is added once at the end
                    s.replace(0, s.length, formatted)
                    // The cursor goes before the unit, so further typing lands among the digits
                    // and not after "lbs".
                    Selection.setSelection(s, digits.length)
                    return
                }
                // This is reached only once the text already equals its formatted form, so any
                // non-empty text here ends in "lbs".
                if (s.toString() != "") {
                    setFinishButtonEnable()
                } else {
                    setFinishButtonDisable()
                }
            }
        })

        buttonFinishEntry.setOnClickListener{
            // The entry must lie strictly before the current moment; an unparsable or future date
            // only shows a toast. The weight is sent with its "lbs" suffix, and the photo list may
            // be null if never set.
            if(isTrackerDateValid()){
                visible(cardViewSaving)
                viewModel.createTracker(
                    DomainCreateTracker().withWeightTrackerInfo(
                        getTrackerDate().toJournalCreationDateFormat(),
                        editTextWeight.text.toString(),
                        viewModel.addedImageList.value
                    )
                )
            } else {
                Toast.makeText(context, R.string.journal_form_date_validation, Toast.LENGTH_LONG).show()
            }
        }

        addPhotoButton.setOnClickListener {
            (activity as JournalActivity).createChooserDialog()
        }
    }

    /**
     * This wraps the view model call so the adapter does not depend on the view model.
     */
    private fun getPhotoDeleted(): OnPhotoDeleted {
        return object : OnPhotoDeleted {
            override fun onPhotoDeleted(image: String) {
                viewModel.removeFromImageList(image)
            }
        }
    }

    private fun observeCreateTrackerLiveData() {
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed,
        // while the view model and its last value outlive the fragment. The saving card shown on
        // finish is hidden on ERROR; on SUCCESS the fragment navigates away instead. Other
        // statuses are ignored.
        viewModel.trackableCreateAction.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    requireContext().trackJournalWeightFinishEntry(
                        viewModel.selectedPetId.value!!,
                        editTextWeight.text.toString(),
                        outcome.data?.id
                    )
                    val bundle = Bundle()
                    // The day view gets the same combined date-time string that was sent in the
                    // request.
                    bundle.putString("journal_datetime", getTrackerDate())
                    findNavController().navigate(R.id.action_weightForm_to_dayView, bundle)
                }
                Status.ERROR -> {
                    gone(cardViewSaving)
                    Toast.makeText(requireContext(), "Error, something went wrong", Toast.LENGTH_LONG).show()
                }
                else -> {
                    // do nothing
                }
            }
        }
        // Photos can be added only while the list is empty, because the add button is gone once
        // any image is present.
        viewModel.addedImageList.observe(viewLifecycleOwner) { list ->
            photoAdapter.submitList(list)
            if (list.isNotEmpty()) {
                gone(addPhotoButton)
            } else {
                visible(addPhotoButton)
            }
        }
    }

    private fun setFinishButtonEnable(){
        buttonFinishEntry.setBackgroundResource(R.drawable.background_form_button_enable)
        buttonFinishEntry.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark))
        buttonFinishEntry.isEnabled = true
    }

    private fun setFinishButtonDisable(){
        buttonFinishEntry.setBackgroundResource(R.drawable.background_form_button_disable)
        buttonFinishEntry.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_light))
        buttonFinishEntry.isEnabled = false
    }

    private fun setDateTimeDataWithCurrentDate() {
        editTextDateReminderCreation.setText(JournalDateUtils.getCurrentDateForDatePickerFormat())
        editTextTimeReminderCreation.setText(JournalDateUtils.getCurrentTimeForDatePickerFormat())
        selectedDatePicker = JournalDateUtils.getCurrentDateForJournalEntryCreation()
        selectedTimePicker = JournalDateUtils.getCurrentTimeForJournalEntryCreation()
    }

    /**
     * Joins the two request-format parts with one space, e.g. "yyyy-MM-dd" plus the time part;
     * isTrackerDateValid and the navigation bundle both read this exact string.
     */
    private fun getTrackerDate() = "$selectedDatePicker $selectedTimePicker"

    /**
     * A null parse result takes the elvis branch and returns false, so a malformed date-time
     * blocks the entry just as a future one does.
     */
    private fun isTrackerDateValid(): Boolean {
        val date = DateUtils.fromTimeStampWithTimeZoneToDate(getTrackerDate())
        date?.let {
            return date.before(Calendar.getInstance().time)
        } ?: return false
    }
}
