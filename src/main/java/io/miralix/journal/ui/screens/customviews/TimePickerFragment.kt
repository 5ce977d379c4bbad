/*
 * Shows a 24-hour time picker that starts at 00:00 inside an AlertDialog. On OK it passes the
 * chosen hours and minutes to the OnFormDurationSelection callback as a zero-padded "HH : MM"
 * string. The whole dialog, picker included, is built in onCreateDialog.
 */
package io.miralix.journal.ui.screens.customviews

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import io.miralix.R
import io.miralix.journal.ui.actions.OnFormDurationSelection

class TimePickerFragment(
    private val onFormDurationSelection: OnFormDurationSelection? = null
) : DialogFragment() {

    /**
     * Recreated by the framework, which can't hand back what the constructor took: closed rather
     * than shown without it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onFormDurationSelection == null) dismiss()
    }

    /**
     * Returns no view, so the dialog built in onCreateDialog supplies all of the content.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        null

    /**
     * Set in onCreateDialog, where it becomes the AlertDialog's custom view.
     */
    lateinit var customView: View
    /**
     * Read by the OK button's click handler to get the chosen hour and minute.
     */
    lateinit var timePicker: TimePicker

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        customView = requireActivity().layoutInflater.inflate(R.layout.item_form_duration_dialog, null)
        timePicker = customView.findViewById(R.id.timePicker)

        timePicker.setIs24HourView(true)

        // The hour and minute setters exist only from API 23; on older versions the picker keeps
        // its own starting time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.hour = 0
            timePicker.minute = 0
        }

        // OK sends hour 1 and minute 5 as "01 : 05"; Cancel closes the dialog without calling
        // back.
        val timePickerDialog: AlertDialog = AlertDialog.Builder(requireActivity())
            .setTitle("Select the hours and minutes")
            .setView(customView)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onFormDurationSelection?.onDurationSet(checkDigitForLeadingZeros(timePicker.hour) + " : " + checkDigitForLeadingZeros(timePicker.minute))
            }.setNegativeButton(android.R.string.cancel, null)
            .create()
        return timePickerDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Pads single digits, so 7 gives "07" and 12 stays "12"; the picker supplies hours 0 to 23 and
     * minutes 0 to 59.
     */
    private fun checkDigitForLeadingZeros(number: Int): String =
        if (number <= 9) "0$number" else number.toString()

}
