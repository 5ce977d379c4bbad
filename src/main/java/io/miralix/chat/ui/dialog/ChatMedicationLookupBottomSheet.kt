/*
 * Shows a bottom sheet where the user searches medication names, picks one from autocomplete
 * suggestions and passes the picked name to the listener. Typing two or more characters asks the
 * activity-shared ChatViewModel for suggestions, and the observed suggestions LiveData refills the
 * adapter. A pick is kept in selectedDrug only while the field's text still equals its name, and
 * validateFields turns the submit button on only while a pick is kept. Views are found in
 * onCreateView, while the adapter, click listener, observer, button state and header are set again
 * on every onResume.
 */
package io.miralix.chat.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.miralix.R
import io.miralix.chat.ui.ChatViewModel
import io.miralix.chat.ui.list.ChatMedicationSuggestionsAdapter
import io.miralix.common.isNotNullOrEmpty
import io.miralix.common.setClickBounce
import io.miralix.core.Status
import io.miralix.rxmedication.domain.DomainMedicationSuggestion
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChatMedicationLookupBottomSheet(private val listener: ChatMedicationLookupClickListener? = null) :
    BottomSheetDialogFragment() {

    interface ChatMedicationLookupClickListener {
        fun submitMedication(medicationName: String?)
    }

    companion object {
        const val TAG = "ChatMedicationLookupBottomSheet"
    }

    /**
     * Koin's sharedViewModel scopes the model to the host activity, so suggestions and the pet
     * name come from the same ChatViewModel the chat screen uses.
     */
    private val viewModel: ChatViewModel by sharedViewModel()

    /**
     * Null means there is no valid pick; this value alone decides whether submit is enabled.
     */
    private var selectedDrug: DomainMedicationSuggestion? = null

    private lateinit var autocomplete: ChatMedicationSuggestionsAdapter
    private lateinit var header: TextView
    private lateinit var searchDrug: AutoCompleteTextView
    private lateinit var submit: Button

    /**
     * Recreated by the framework, which can't hand back what the constructor took: closed rather
     * than shown without it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.bottom_sheet_chat_medication_lookup,
            container, false
        )

        header = view.findViewById(R.id.textChatMedicationHeader)
        searchDrug = view.findViewById(R.id.searchChatMedication)
        submit = view.findViewById(R.id.buttonChatMedicationSubmit)

        setDrugSuggestionsListener()

        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.DialogAdjustResizeStyle)
        // The sheet is only found once the dialog is shown, so its behavior is set here rather
        // than at creation.
        dialog.setOnShowListener { dialogInterface ->
            val sheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet: View? = sheetDialog.findViewById(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.isHideable = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // A peek height equal to the sheet's full height leaves no shorter resting state,
                // so dragging down closes it, which isHideable allows.
                behavior.peekHeight = it.height
            }
        }
        return dialog
    }

    /**
     * Runs on every resume, so the adapter is built again and the click listener replaced before
     * the button state and header are refreshed.
     */
    override fun onResume() {
        super.onResume()

        setDrugSuggestionsAdapter()
        setOnClickListeners()

        observeLiveData()

        validateFields()

        setContent()
    }

    private fun setDrugSuggestionsListener() {
        searchDrug.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Suggestions are only fetched from two characters on; text that no longer matches the
                // chosen suggestion, or is shorter, clears the selection
                if (s.length >= 2) {
                    viewModel.fetchMedicationSuggestions(s.toString())
                    // Picking "Amoxicillin" sets the text to "Amoxicillin", which lands here equal
                    // to the name and keeps the pick; typing "Amoxicillinx" differs and clears it.
                    if (s.toString() != selectedDrug?.medicationName) {
                        selectedDrug = null
                        validateFields()
                    }
                } else {
                    selectedDrug = null
                    validateFields()
                }
            }
        })
    }

    private fun setDrugSuggestionsAdapter() {
        autocomplete = ChatMedicationSuggestionsAdapter(requireContext(), R.layout.item_autocomplete)
        searchDrug.apply {
            setAdapter(autocomplete)

            // setText below fires the text watcher first, but the text then matches the new pick,
            // so the pick survives and the button turns on.
            setOnItemClickListener { parent, view, position, id ->
                selectedDrug = autocomplete.getItem(position)
                searchDrug.setText(selectedDrug?.medicationName)

                validateFields()
            }
        }
    }

    private fun setOnClickListeners() {
        submit.setOnClickListener {
            it.setClickBounce()
            // The button is only enabled while a drug is picked, so a name is normally passed
            // here.
            listener?.submitMedication(selectedDrug?.medicationName)
            dismiss()
        }
    }

    private fun observeLiveData() {
        viewModel.medicationSuggestions.observe(viewLifecycleOwner) {
            // SUCCESS and ERROR both load whatever list comes with them; any other status leaves
            // the current suggestions in place.
            when (it.status) {
                Status.SUCCESS -> it.data?.let { data ->
                    autocomplete.setData(data)
                }
                Status.ERROR -> it.data?.let { data ->
                    autocomplete.setData(data)
                }
                else -> {}
            }
        }
    }

    private fun validateFields() {
        // Disabled and non-clickable together stop taps, and half alpha shows that state.
        submit.isEnabled = selectedDrug != null
        submit.isClickable = selectedDrug != null
        submit.alpha = if (selectedDrug != null) 1.0f else 0.5f
    }

    private fun setContent() {
        // The header names the pet when isNotNullOrEmpty accepts its name, otherwise the generic
        // wording is used.
        header.text = if (isNotNullOrEmpty(viewModel.petName.value)) {
            getString(R.string.chat_medication_lookup_header, viewModel.petName.value)
        } else {
            getString(R.string.chat_medication_lookup_header_generic)
        }
    }
}
