/*
 * Shows a form for editing one user address, shipping or billing, and saves it through the shared
 * user view model. onCreateView binds every view to its lateinit field, so it must run before
 * onViewCreated. onViewCreated then sets up geocoding and street autocomplete, prefills the form
 * from settingsViewModel.addressUpdating and attaches the listeners. Tapping Done sends one create
 * or update request, plus a second one for the other address type when the copy checkbox is
 * ticked. userViewModel.addressUpdating reports the result: loading shows the overlay, an error
 * re-enables Done and shows a dialog, and success leaves the screen.
 */
package io.miralix.settings.ui.screens

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import io.miralix.R
import io.miralix.common.invisible
import io.miralix.common.isNotBlankOrEmpty
import io.miralix.common.isNotNullOrEmpty
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.manager.GeoDataManager
import io.miralix.rxmedication.domain.DomainPrescribingState
import io.miralix.settings.data.AddressRequest
import io.miralix.settings.segment.fireUpdateUserAddressScreen
import io.miralix.settings.ui.SettingsViewModel
import io.miralix.user.UserViewModel
import io.miralix.user.segment.fireSaveAddressErrorOk
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The internal views and methods can be reached by other classes in the module, including
 * AddressUpdateTextWatcher and AddressUpdateAddressesListener, which both receive this fragment.
 */
class AddressUpdateFragment : Fragment() {

    private lateinit var iconBack: ImageView
    private lateinit var textTitle: TextView

    /**
     * Each clear icon is shown only for its own field while that field has focus and holds text.
     * It is also passed to that field's text watcher. The state field has no clear icon.
     */
    private lateinit var iconClearStreetAddress: ImageView
    private lateinit var iconClearAddressApt: ImageView
    private lateinit var iconClearCity: ImageView
    private lateinit var iconClearZipCode: ImageView

    /**
     * Koin's sharedViewModel scopes both view models to the host activity, so values set by an
     * earlier screen, such as addressType and addressUpdating, can be read here.
     */
    private val userViewModel: UserViewModel by sharedViewModel()
    internal val settingsViewModel: SettingsViewModel by sharedViewModel()

    /**
     * The street field is an AutoCompleteTextView; its lookups go through GeoDataManager in
     * prepareAutocompleteAddress.
     */
    internal lateinit var editStreetAddress: AutoCompleteTextView
    private lateinit var editAddressApt: AppCompatEditText
    internal lateinit var editCity: AppCompatEditText

    internal lateinit var editZipCode: AppCompatEditText
    /**
     * Filled from the state picker dialog, which opens when this field is tapped.
     */
    internal lateinit var editState: AppCompatEditText
    internal lateinit var buttonDone: Button

    private lateinit var constraintCheckBoxCopyAddress: ConstraintLayout
    private lateinit var checkBoxCopyAddress: CheckBox

    /**
     * The overlay is shown while a save is LOADING and hidden again on ERROR; the SUCCESS branch
     * leaves it as it is and goes back.
     */
    private lateinit var clLoading: ConstraintLayout

    var state = ""

    /**
     * Only inflates the layout and binds fields. The soft input mode is set on the host activity's
     * window, so the layout resizes when the keyboard opens, and nothing here resets it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_address_update, container, false)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        iconClearStreetAddress = root.findViewById(R.id.iconClearStreetAddress)
        iconClearAddressApt = root.findViewById(R.id.iconClearAddressApt)
        iconClearCity = root.findViewById(R.id.iconClearCity)
        iconClearZipCode = root.findViewById(R.id.iconClearZipCode)
        editStreetAddress = root.findViewById(R.id.editStreetAddress)
        editAddressApt = root.findViewById(R.id.editAddressApt)
        editCity = root.findViewById(R.id.editCity)
        editZipCode = root.findViewById(R.id.editZipCode)
        buttonDone = root.findViewById(R.id.buttonDone)
        editState = root.findViewById(R.id.editState)
        clLoading = root.findViewById(R.id.clLoading)
        iconBack = root.findViewById(R.id.iconBack)
        textTitle = root.findViewById(R.id.textTitle)
        checkBoxCopyAddress = root.findViewById(R.id.checkBoxCopyAddress)
        constraintCheckBoxCopyAddress = root.findViewById(R.id.constraintCheckBoxCopyAddress)

        return root
    }

    /**
     * The street autocomplete watcher is added before setData, so the prefilled street passes
     * through it: Done is recomputed, and a lookup starts unless the text equals
     * GeoDataManager.street. setTextChangedListeners runs last, so the prefill does not reach
     * those watchers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireContext().fireUpdateUserAddressScreen()

        prepareGeocoding()
        prepareAutocompleteAddress()

        setData()
        observeLiveData()
        onClickListener()
        setTextChangedListeners()
    }

    /**
     * A missing addressUpdating value or missing data leaves every field empty instead of null.
     */
    private fun setData() {
        visible(constraintCheckBoxCopyAddress)
        buttonDone.text = resources.getString(R.string.address_collection_bottom_sheet_main_button)

        editStreetAddress.setText(settingsViewModel.addressUpdating.value?.data?.street ?: "")
        editAddressApt.setText(settingsViewModel.addressUpdating.value?.data?.street2 ?: "")
        editCity.setText(settingsViewModel.addressUpdating.value?.data?.city ?: "")
        editState.setText((settingsViewModel.addressUpdating.value?.data?.state) ?: "")
        editZipCode.setText(settingsViewModel.addressUpdating.value?.data?.zipCode ?: "")
        // Computed only after all five fields are filled; the street watcher already ran during
        // the street prefill, while the other fields were still empty.
        buttonDone.isEnabled = allRequiredFieldsCompleted()
        // Any addressType other than "billing", including null, gets the shipping title and the
        // copy-to-billing label.
        if (settingsViewModel.addressType.value == "billing") {
            textTitle.text = getString(R.string.address_billing)
            checkBoxCopyAddress.text = getString(R.string.address_update_same_shipping)
        } else {
            textTitle.text = getString(R.string.address_shipping)
            checkBoxCopyAddress.text = getString(R.string.address_update_same_billing)
        }
    }

    /**
     * The state field gets a watcher with no icon, since it has no clear button.
     */
    private fun setTextChangedListeners() {
        editState.addTextChangedListener(createTextWatcher())
        editStreetAddress.addTextChangedListener(createTextWatcher(iconClearStreetAddress))
        editAddressApt.addTextChangedListener(createTextWatcher(iconClearAddressApt))
        editCity.addTextChangedListener(createTextWatcher(iconClearCity))
        editZipCode.addTextChangedListener(createTextWatcher(iconClearZipCode))
    }

    private fun onClickListener() {
        // Both this icon and a successful save leave the screen through the activity's
        // onBackPressed.
        iconBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // The state field has no focus listener; its highlighting is set when a picker choice is
        // confirmed.
        editState.setOnClickListener {
            showStatePickerDialog()
        }

        buttonDone.setOnClickListener {
            // Disabled first, so a second tap cannot send a duplicate request. Only the ERROR
            // branch of observeLiveData enables it again. A type other than "shipping" or
            // "billing" matches no branch, so no request is sent and the button stays disabled.
            it.isEnabled = false
            when (settingsViewModel.addressType.value) {
                "shipping" -> {
                    // A non-empty id updates the existing address. A null or "" id gives length 0
                    // and creates a new one with userViewModel.getAddressId(); for example, an id
                    // of "" takes the create path.
                    if ((settingsViewModel.addressUpdating.value?.data?.id?.length ?: 0) > 0)
                        userViewModel.updateAddress(
                            AddressRequest(
                                settingsViewModel.addressUpdating.value?.data?.id,
                                editCity.text.toString(),
                                editState.text.toString(),
                                editStreetAddress.text.toString(),
                                editAddressApt.text.toString(),
                                "shipping",
                                editZipCode.text.toString()
                            )
                        )
                    else
                        userViewModel.createAddress(
                            AddressRequest(
                                userViewModel.getAddressId(),
                                editCity.text.toString(),
                                editState.text.toString(),
                                editStreetAddress.text.toString(),
                                editAddressApt.text.toString(),
                                "shipping",
                                editZipCode.text.toString()
                            )
                        )

                    // The copy sends the same field values as a billing address, with its id taken
                    // from settingsViewModel.billingAddress and an extra false argument. It is
                    // started right after the primary request, with no wait for that request's
                    // result.
                    if (checkBoxCopyAddress.isChecked) {
                        if ((settingsViewModel.billingAddress.value?.data?.id?.length ?: 0) > 0)
                            userViewModel.updateAddress(
                                AddressRequest(
                                    settingsViewModel.billingAddress.value?.data?.id,
                                    editCity.text.toString(),
                                    editState.text.toString(),
                                    editStreetAddress.text.toString(),
                                    editAddressApt.text.toString(),
                                    "billing",
                                    editZipCode.text.toString()
                                ),
                                false
                            )
                        else
                            userViewModel.createAddress(
                                AddressRequest(
                                    userViewModel.getAddressId(),
                                    editCity.text.toString(),
                                    editState.text.toString(),
                                    editStreetAddress.text.toString(),
                                    editAddressApt.text.toString(),
                                    "billing",
                                    editZipCode.text.toString()
                                ),
                                false
                            )
                    }
                }
                "billing" -> {
                    // Mirrors the shipping branch: update when the edited address already has an
                    // id, create otherwise.
                    if ((settingsViewModel.addressUpdating.value?.data?.id?.length ?: 0 ) > 0)
                        userViewModel.updateAddress(
                            AddressRequest(
                                settingsViewModel.addressUpdating.value?.data?.id,
                                editCity.text.toString(),
                                editState.text.toString(),
                                editStreetAddress.text.toString(),
                                editAddressApt.text.toString(),
                                "billing",
                                editZipCode.text.toString()
                            )
                        )
                    else
                        userViewModel.createAddress(
                            AddressRequest(
                                userViewModel.getAddressId(),
                                editCity.text.toString(),
                                editState.text.toString(),
                                editStreetAddress.text.toString(),
                                editAddressApt.text.toString(),
                                "billing",
                                editZipCode.text.toString()
                            )
                        )

                    // The copy goes to shipping this time, with its id read from
                    // settingsViewModel.shippingAddress.
                    if (checkBoxCopyAddress.isChecked) {
                        if ((settingsViewModel.shippingAddress.value?.data?.id?.length ?: 0) > 0)
                            userViewModel.updateAddress(
                                AddressRequest(
                                    settingsViewModel.shippingAddress.value?.data?.id,
                                    editCity.text.toString(),
                                    editState.text.toString(),
                                    editStreetAddress.text.toString(),
                                    editAddressApt.text.toString(),
                                    "shipping",
                                    editZipCode.text.toString()
                                ),
                                false
                            )
                        else
                            userViewModel.createAddress(
                                AddressRequest(
                                    userViewModel.getAddressId(),
                                    editCity.text.toString(),
                                    editState.text.toString(),
                                    editStreetAddress.text.toString(),
                                    editAddressApt.text.toString(),
                                    "shipping",
                                    editZipCode.text.toString()
                                ),
                                false
                            )
                    }
                }
            }
        }

        // Clearing through setText also fires the field's watchers. For the street field, the
        // autocomplete watcher recomputes Done, and empty text starts no lookup.
        iconClearStreetAddress.setOnClickListener {
            editStreetAddress.setText("")
            invisible(iconClearStreetAddress)
        }

        iconClearAddressApt.setOnClickListener {
            editAddressApt.setText("")
            invisible(iconClearAddressApt)
        }

        iconClearCity.setOnClickListener {
            editCity.setText("")
            invisible(iconClearCity)
        }

        iconClearZipCode.setOnClickListener {
            editZipCode.setText("")
            invisible(iconClearZipCode)
        }

        // The hasFocus flag is ignored, so this runs both when the field gains focus and when it
        // loses it. The highlighting left on screen is whatever the last listener to run set.
        editStreetAddress.setOnFocusChangeListener { _, _ ->
            enableInput(editStreetAddress)
            disableInput(editCity)
            disableInput(editAddressApt)
            disableInput(editZipCode)
            disableInput(editState)

            if (editStreetAddress.text.toString().isNotEmpty())
                visible(iconClearStreetAddress)
            else
                invisible(iconClearStreetAddress)

            invisible(iconClearCity)
            invisible(iconClearAddressApt)
            invisible(iconClearZipCode)
        }

        // Same pattern as the street field: the city field is highlighted, the others are dimmed,
        // and only the city clear icon can show.
        editCity.setOnFocusChangeListener { _, _ ->
            enableInput(editCity)
            disableInput(editStreetAddress)
            disableInput(editAddressApt)
            disableInput(editZipCode)
            disableInput(editState)

            if (editCity.text.toString().isNotEmpty())
                visible(iconClearCity)
            else
                invisible(iconClearCity)

            invisible(iconClearStreetAddress)
            invisible(iconClearAddressApt)
            invisible(iconClearZipCode)
        }

        // Same pattern for the zip code field.
        editZipCode.setOnFocusChangeListener { _, _ ->
            enableInput(editZipCode)
            disableInput(editAddressApt)
            disableInput(editStreetAddress)
            disableInput(editCity)
            disableInput(editState)

            if (editZipCode.text.toString().isNotEmpty())
                visible(iconClearZipCode)
            else
                invisible(iconClearZipCode)

            invisible(iconClearStreetAddress)
            invisible(iconClearCity)
            invisible(iconClearAddressApt)
        }

        // Same pattern for the apartment field.
        editAddressApt.setOnFocusChangeListener { _, _ ->
            enableInput(editAddressApt)
            disableInput(editStreetAddress)
            disableInput(editZipCode)
            disableInput(editCity)
            disableInput(editState)

            if (editAddressApt.text.toString().isNotEmpty())
                visible(iconClearAddressApt)
            else
                invisible(iconClearAddressApt)

            invisible(iconClearStreetAddress)
            invisible(iconClearCity)
            invisible(iconClearZipCode)
        }
    }

    /**
     * This observes userViewModel.addressUpdating, the save result, which is a different value
     * from settingsViewModel.addressUpdating used for the prefill.
     */
    private fun observeLiveData() {
        userViewModel.addressUpdating.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                // Nothing is shown until a request has started.
                Status.UNINITIALIZED -> {}
                Status.SUCCESS -> {
                    activity?.onBackPressed()
                }
                Status.ERROR -> {
                    invisible(clLoading)
                    buttonDone.isEnabled = true
                    showUpdateAddressErrorDialog()
                }
                Status.LOADING -> {
                    visible(clLoading)
                    buttonDone.isEnabled = false
                }
            }
        })
    }

    /**
     * Builds a one-off dialog each time the state field is tapped.
     */
    private fun showStatePickerDialog() {
        val builder = AlertDialog.Builder(requireContext())

        val view = layoutInflater.inflate(R.layout.dialog_state_picker, null)
        builder.setView(view)

        val dialog = builder.create()
        // The transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        // Picker indices run from 0 to the last index of R.array.states, and displayedValues shows
        // that same array. For an array of three entries, maxValue is 2 and values 0..2 map to
        // those entries. The chosen entry is later matched against abbr.
        val picker = view.findViewById<NumberPicker>(R.id.statePicker)
        picker.minValue = 0
        picker.maxValue = picker
            .resources
            .getStringArray(R.array.states)
            .lastIndex
        picker.displayedValues = picker.resources.getStringArray(R.array.states)

        // This buttonDone is looked up in the dialog's view and is a different button from the
        // fragment's Done button.
        val button = view.findViewById<Button>(R.id.buttonDone)
        button.setOnClickListener {
            if (dialog.isShowing) {
                // Setting the text fires the state field's watcher added in
                // setTextChangedListeners.
                editState.setText(resources.getStringArray(R.array.states)[picker.value])
                dialog.dismiss()
            }

            // This runs on every tap, even when the dialog is no longer showing. Without
            // prescribingState data, selectState uses empty messages.
            selectState(
                getStateByAbbreviation(
                    stateAbb = resources.getStringArray(R.array.states)[picker.value],
                    prescribingStates = settingsViewModel.prescribingState.value?.data?.states ?: emptyList()
                )
            )
            // Repeats what the focus listeners do, but for the state field: it is highlighted, the
            // others are dimmed, and every clear icon is hidden.
            enableInput(editState)
            invisible(iconClearAddressApt)
            invisible(iconClearZipCode)
            invisible(iconClearCity)
            invisible(iconClearStreetAddress)
            disableInput(editAddressApt)
            disableInput(editStreetAddress)
            disableInput(editCity)
            disableInput(editZipCode)
        }

        dialog.show()
    }

    /**
     * Error dialog for a failed save. Its close text sends the fireSaveAddressErrorOk event with
     * "pharmacy" before dismissing.
     */
    private fun showUpdateAddressErrorDialog() {
        val builder = AlertDialog.Builder(requireContext())

        val view = layoutInflater.inflate(R.layout.dialog_update_address_error, null)
        builder.setView(view)

        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        val textOk = view.findViewById<TextView>(R.id.textCloseCTA)
        textOk.setOnClickListener {
            requireContext().fireSaveAddressErrorOk("pharmacy")
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Returns the first state whose abbr equals stateAbb. When none matches, including an empty
     * list, it returns a placeholder built from two empty strings and false, so callers never get
     * null.
     */
    internal fun getStateByAbbreviation(stateAbb: String, prescribingStates: List<DomainPrescribingState>): DomainPrescribingState {
        return prescribingStates.find { it.abbr == stateAbb } ?: DomainPrescribingState("", "", false)
    }

    /**
     * The prescribing texts come from the shared view model and default to empty strings when
     * nothing is loaded. The state is then handed to settingsViewModel.selectPrescribingState.
     */
    internal fun selectState(state: DomainPrescribingState) {
        val prescribingStates = settingsViewModel.prescribingState.value?.data
        getPrescribingMessage(
            state,
            prescribingStates?.prescribingMessage ?: "",
            prescribingStates?.nonPrescribingMessage ?: ""
        )

        settingsViewModel.selectPrescribingState(state)
    }

    private fun getPrescribingMessage(
        state: DomainPrescribingState,
        prescribingMessage: String,
        nonPrescribingMessage: String
    ): String {
        // Every "{{state}}" in the chosen text is replaced with the state's name. For example,
        // with canPrescribe true, name "Ohio" and "We prescribe in {{state}}", the result is "We
        // prescribe in Ohio".
        return if (state.canPrescribe) prescribingMessage.replace("{{state}}", state.name)
        else nonPrescribingMessage.replace("{{state}}", state.name)
    }

    /**
     * Each call creates a separate watcher bound to this fragment; null is used for fields without
     * a clear icon.
     */
    private fun createTextWatcher(imageToShow: ImageView? = null): TextWatcher {
        return AddressUpdateTextWatcher(imageToShow, this)
    }

    /**
     * Only the background drawable changes; the field stays editable either way.
     */
    private fun enableInput(input: EditText) {
        input.setBackgroundResource(R.drawable.background_et_input_enable)
    }

    private fun disableInput(input: EditText) {
        input.setBackgroundResource(R.drawable.background_et_input_disabled)
    }

    private fun userHasAddress(): Boolean {
        return arguments?.getBoolean("hasAddress") ?: false
    }

    /**
     * Must run before any autocomplete fetch, which is why onViewCreated calls it ahead of
     * prepareAutocompleteAddress.
     */
    private fun prepareGeocoding() {
        GeoDataManager.initializePlaces(requireActivity())
    }

    private fun prepareAutocompleteAddress() {
        // A second watcher on the street field, separate from the one createTextWatcher adds
        // later.
        editStreetAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputed before the early return, so Done follows every street edit.
                buttonDone.isEnabled = allRequiredFieldsCompleted()
                // When the text equals GeoDataManager.street, no lookup runs and the cached data
                // is kept.
                if (s?.toString() == GeoDataManager.street) {
                    return
                }

                // Any other change clears the cached data first, so results for earlier text are
                // dropped before a new lookup.
                GeoDataManager.clearData()

                if (s.isNotNullOrEmpty()) {
                    GeoDataManager.fetchAutocompleteData(s.toString(), AddressUpdateAddressesListener(this@AddressUpdateFragment))
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * All four fields must be non-blank, the street must have at least 3 characters and the zip
     * code at least 5. For example, street "12 Main", city filled, state "CA" and zip "9410" gives
     * false because the zip has 4 characters; zip "94107" makes it true.
     */
    internal fun allRequiredFieldsCompleted(): Boolean {
        return (editStreetAddress.text.toString().isNotBlankOrEmpty() && editStreetAddress.text.toString().length >= 3) &&
                editState.text.toString().isNotBlankOrEmpty() &&
                (editZipCode.text.toString().isNotBlankOrEmpty() && editZipCode.text.toString().length >= 5) &&
                editCity.text.toString().isNotBlankOrEmpty() &&
                (editStreetAddress.text.toString().length >= 3)
    }

}
