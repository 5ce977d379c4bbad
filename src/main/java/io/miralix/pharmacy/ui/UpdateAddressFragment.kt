/*
 * Shows an address form for the pharmacy flow and either updates the user's existing address or
 * creates a new one, depending on the hasAddress argument. onViewCreated wires everything in a
 * fixed order: analytics, place lookup setup, street autocomplete, initial texts, LiveData
 * observation, click and focus listeners, then text watchers. Picking a state, whether by dialog
 * or by autocomplete, looks it up among the view model's prescribing states, stores it in
 * PharmacyViewModel, and updates the alert banner and button label. The save result from
 * UserViewModel.addressUpdating drives the loading overlay, the error dialog and the next
 * destination.
 */
package io.miralix.pharmacy.ui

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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.miralix.R
import io.miralix.common.invisible
import io.miralix.common.isNotBlankOrEmpty
import io.miralix.common.isNotNullOrEmpty
import io.miralix.common.isVisible
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.manager.GeoDataManager
import io.miralix.models.Address
import io.miralix.pharmacy.domain.DomainPrescribingState
import io.miralix.pharmacy.segment.fireSaveAddress
import io.miralix.pharmacy.segment.fireUpdateUserAddressScreen
import io.miralix.pharmacy.ui.screens.NEW_PRESCRIPTION_INTENT
import io.miralix.pharmacy.ui.screens.REFILL_PRESCRIPTION_INTENT
import io.miralix.settings.data.AddressRequest
import io.miralix.user.UserViewModel
import io.miralix.user.segment.fireSaveAddressErrorOk
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Argument key for the hasAddress flag. It matches the literal read by userHasAddress and written
 * by UpdateAddressFragmentArgs.
 */
private const val USER_HAS_ADDRESS = "hasAddress"

class UpdateAddressFragment : Fragment() {
    /**
     * Both view models are shared with the host activity through Koin, so the pet, journey and
     * prescribing state chosen here are visible to other screens of that activity.
     */
    private val userViewModel by sharedViewModel<UserViewModel>()
    private val viewModel by sharedViewModel<PharmacyViewModel>()

    private lateinit var editStreetAddress: AutoCompleteTextView
    private lateinit var editState: AppCompatEditText
    private lateinit var editAddressApt: AppCompatEditText
    private lateinit var editCity: AppCompatEditText
    private lateinit var editZipCode: AppCompatEditText
    private lateinit var buttonDone: Button
    private lateinit var iconBack: ImageView
    private lateinit var iconInfo: ImageView
    private lateinit var clLoading: ConstraintLayout
    private lateinit var textTitle: TextView

    private lateinit var iconClearStreetAddress: ImageView
    private lateinit var iconClearAddressApt: ImageView
    private lateinit var iconClearCity: ImageView
    private lateinit var iconClearZipCode: ImageView

    private lateinit var clPrescribingStateAlertContainer: ConstraintLayout
    private lateinit var textPrescribingStateAlert: TextView

    var state = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_pharmacy_update_address, container, false)
        // Resizes the window when the keyboard opens, so the lower fields and the button can still
        // be reached.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        iconClearStreetAddress = view.findViewById(R.id.iconLoadingRotate)
        iconClearAddressApt = view.findViewById(R.id.iconInfo)
        iconClearCity = view.findViewById(R.id.iconLoading)
        iconClearZipCode = view.findViewById(R.id.iconLocked)
        editStreetAddress = view.findViewById(R.id.editZipCode)
        editAddressApt = view.findViewById(R.id.editTextJournalFormAmount)
        editCity = view.findViewById(R.id.editTextNegativeComments)
        editZipCode = view.findViewById(R.id.epoxy_recycler_view_child_initial_size_id)
        buttonDone = view.findViewById(R.id.buttonItemCategoryChip)
        editState = view.findViewById(R.id.editTextphoneNumberInput)
        clLoading = view.findViewById(R.id.clQueuePositionContainer)
        iconInfo = view.findViewById(R.id.iconRequestMedSelected)
        iconBack = view.findViewById(R.id.iconConfetti)
        textTitle = view.findViewById(R.id.textUploadDescription)

        clPrescribingStateAlertContainer = view.findViewById(R.id.clToolbar)
        textPrescribingStateAlert = view.findViewById(R.id.textRecommendationArticleDescription)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireContext().fireUpdateUserAddressScreen()
        prepareGeocoding()
        // Adds the autocomplete watcher to the street field before setTextChangedListeners adds a
        // second one, so each street edit runs this watcher first.
        prepareAutocompleteAddress()
        setData()
        observeLiveData()
        onClickListener()
        setTextChangedListeners()
    }

    /**
     * The button label depends on hasAddress only when arguments exist; without them, the layout's
     * own text stays. The title is formatted with the selected pet's name, or with an empty string
     * when no pet is selected.
     */
    private fun setData() {
        if(arguments != null){
            if (userHasAddress()) {
                buttonDone.text =
                    resources.getString(R.string.address_collection_bottom_sheet_main_button)
            } else {
                buttonDone.text =
                    resources.getString(R.string.com_facebook_internet_permission_error_message)
            }
        }
        val selectedPetName = viewModel.selectedPharmacyPet.value?.name ?: ""
        textTitle.text = resources.getString(R.string.rx2_prescription_success_approval_title, selectedPetName)
    }

    private fun setTextChangedListeners(){
        // editState gets no clear icon, so its watcher only re-checks whether the form is
        // complete.
        editState.addTextChangedListener(createTextWatcher())
        editStreetAddress.addTextChangedListener(createTextWatcher(iconClearStreetAddress))
        editAddressApt.addTextChangedListener(createTextWatcher(iconClearAddressApt))
        editCity.addTextChangedListener(createTextWatcher(iconClearCity))
        editZipCode.addTextChangedListener(createTextWatcher(iconClearZipCode))
    }

    /**
     * Sets up the back, info, save and per-field clear actions, plus focus listeners that restyle
     * the fields and show only the active field's clear icon.
     */
    private fun onClickListener() {
        iconBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        iconInfo.setOnClickListener {
            (requireActivity() as PharmacyActivity).showInfoBottomSheet()
        }
        editState.setOnClickListener {
            showStatePickerDialog()
        }
        buttonDone.setOnClickListener {
            // Disabled at once, so a second tap sends no duplicate request. It is enabled again on
            // ERROR, or when a text watcher finds the form complete.
            it.isEnabled = false
            // With an existing address, the stored id is sent in an update. Otherwise an analytics
            // event fires and a new address is created with a null id. Both requests use the fixed
            // type "billing".
            if (userHasAddress()) {
                val addressId = userViewModel.getAddressId()
                val city = editCity.text.toString()
                val state = editState.text.toString()
                val streetAddress = editStreetAddress.text.toString()
                val aptNumber = editAddressApt.text.toString()
                val zipCode = editZipCode.text.toString()
                userViewModel.updateAddress(
                    AddressRequest(
                        addressId,
                        city,
                        state,
                        streetAddress,
                        aptNumber,
                        "billing",
                        zipCode
                    )
                )
            } else {
                // Analytics receives the state text, the selected pet id (null when no pet is
                // selected) and the button label in lowercase.
                requireContext().fireSaveAddress(
                    editState.text.toString(),
                    viewModel.selectedPharmacyPet.value?.id,
                    buttonDone.text.toString().lowercase()
                )
                val city = editCity.text.toString()
                val state = editState.text.toString()
                val streetAddress = editStreetAddress.text.toString()
                val aptNumber = editAddressApt.text.toString()
                val zipCode = editZipCode.text.toString()
                userViewModel.createAddress(
                    AddressRequest(
                        null,
                        city,
                        state,
                        streetAddress,
                        aptNumber,
                        "billing",
                        zipCode
                    )
                )
            }


        }
        // setText("") also fires the field's text watcher, which hides the icon and re-checks form
        // completeness.
        iconClearStreetAddress.setOnClickListener {
            editStreetAddress.setText("")
            iconClearStreetAddress.invisible()
        }
        iconClearAddressApt.setOnClickListener {
            editAddressApt.setText("")
            iconClearAddressApt.invisible()
        }
        iconClearCity.setOnClickListener {
            editCity.setText("")
            iconClearCity.invisible()
        }
        iconClearZipCode.setOnClickListener {
            editZipCode.setText("")
            iconClearZipCode.invisible()
        }

        // The hasFocus flag is ignored, so this also runs when the field loses focus. When focus
        // moves between fields, the listener that fires last sets the final styling and clear-icon
        // visibility.
        editStreetAddress.setOnFocusChangeListener { _, _ ->
            enableInput(editStreetAddress)
            disableInput(editCity)
            disableInput(editAddressApt)
            disableInput(editZipCode)
            disableInput(editState)
            if (editStreetAddress.text.toString().isNotEmpty()) {
                iconClearStreetAddress.visible()
            } else iconClearStreetAddress.invisible()
            iconClearCity.invisible()
            iconClearAddressApt.invisible()
            iconClearZipCode.invisible()
        }

        // Same pattern as the street field's focus listener, with the city as the active field.
        editCity.setOnFocusChangeListener { _, _ ->
            enableInput(editCity)
            disableInput(editStreetAddress)
            disableInput(editAddressApt)
            disableInput(editZipCode)
            disableInput(editState)
            if (editCity.text.toString().isNotEmpty()) {
                iconClearCity.visible()
            } else iconClearCity.invisible()
            iconClearStreetAddress.invisible()
            iconClearAddressApt.invisible()
            iconClearZipCode.invisible()
        }

        // Same pattern, with the zip field as the active field.
        editZipCode.setOnFocusChangeListener { _, _ ->
            enableInput(editZipCode)
            disableInput(editAddressApt)
            disableInput(editStreetAddress)
            disableInput(editCity)
            disableInput(editState)
            if (editZipCode.text.toString().isNotEmpty()) {
                iconClearZipCode.visible()
            } else iconClearZipCode.invisible()
            iconClearStreetAddress.invisible()
            iconClearCity.invisible()
            iconClearAddressApt.invisible()
        }

        // Same pattern, with the apartment field as the active field.
        editAddressApt.setOnFocusChangeListener { _, _ ->
            enableInput(editAddressApt)
            disableInput(editStreetAddress)
            disableInput(editZipCode)
            disableInput(editCity)
            disableInput(editState)
            if (editAddressApt.text.toString().isNotEmpty()) {
                iconClearAddressApt.visible()
            } else iconClearAddressApt.invisible()
            iconClearStreetAddress.invisible()
            iconClearCity.invisible()
            iconClearZipCode.invisible()
        }
    }

    private fun observeLiveData() {
        // Observing with viewLifecycleOwner stops updates once this view is destroyed, while the
        // activity-scoped view model lives on.
        userViewModel.addressUpdating.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    clLoading.invisible()
                    // An update of an existing address only returns to the previous screen. A
                    // newly created address continues the prescription journey.
                    if (userHasAddress()) {
                        requireActivity().onBackPressed()
                    } else {
                        // A missing journey value is treated as a new prescription.
                        when (viewModel.pharmacyUserJourney.value ?: NEW_PRESCRIPTION_INTENT) {
                            NEW_PRESCRIPTION_INTENT -> {
                                val prescribingState = viewModel.selectedPrescribingState.value
                                // If no prescribing state has been selected, a successful create
                                // leads to no navigation.
                                if (prescribingState != null) {
                                    // A state that can prescribe hands off to the activity's
                                    // finishToChat with the pet id, or an empty id when no pet is
                                    // set. Otherwise, as with refills, navigation goes to
                                    // R.id.actions.
                                    if (prescribingState.canPrescribe) {
                                        (activity as PharmacyActivity).finishToChat(
                                            viewModel.selectedPharmacyPet.value?.id ?: "",
                                            true
                                        )
                                    } else {
                                        findNavController().navigate(R.id.actions)
                                    }
                                }
                            }
                            REFILL_PRESCRIPTION_INTENT -> {
                                findNavController().navigate(R.id.actions)
                            }
                        }
                    }
                }
                // Hides the overlay and enables the button again, so the user can retry after
                // closing the error dialog.
                Status.ERROR -> {
                    clLoading.invisible()
                    buttonDone.isEnabled = true
                    showUpdateAddressErrorDialog()
                }
                Status.LOADING -> {
                    clLoading.visible()
                    buttonDone.isEnabled = false
                }
                else -> {}
            }
        }
    }

    /**
     * Builds a picker over R.array.states. The same array supplies the labels and, by picker
     * index, the value written into editState and looked up as an abbreviation.
     */
    private fun showStatePickerDialog() {

        val builder = AlertDialog.Builder(requireContext())
        val dialogView = layoutInflater.inflate(R.layout.dialog_pharmacy_state_picker, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val statePicker: NumberPicker = dialogView.findViewById(R.id.tag_screen_reader_focusable)

        statePicker.minValue = 0
        // The index range 0..lastIndex maps one-to-one onto the array. For example, a 50-entry
        // array gives values 0 to 49, and value 4 selects the fifth entry.
        statePicker.maxValue = statePicker.resources.getStringArray(R.array.states).lastIndex
        statePicker.displayedValues = statePicker.resources.getStringArray(R.array.states)

        // Only the text update and the dismiss are inside the isShowing check. The state selection
        // and field restyling below run on every tap.
        dialogView.findViewById<Button>(R.id.buttonItemCategoryChip).setOnClickListener {
            // on positive button press, get selected value from NumberPicker
            if (dialog.isShowing) {
                // Handle OK button click
                val selectedState = resources.getStringArray(R.array.states)[statePicker.value]
                editState.setText(selectedState)
                dialog.dismiss()
            }

            // get string from number picker selected value
            // get state for abb
            // use that state on selectPrescribingState
            val newState = resources.getStringArray(R.array.states)[statePicker.value]
            val prescribingStates =
                viewModel.prescribingState.value?.data?.states ?: emptyList()
            // Matches the picked entry against each state's abbr. With no match, or no loaded
            // data, selectState receives the placeholder state.
            selectState(
                getStateByAbbreviation(
                    newState,
                    prescribingStates
                )
            )

            // Highlight the state field and hide the clear icons
            enableInput(editState)
            iconClearAddressApt.invisible()
            iconClearZipCode.invisible()
            iconClearCity.invisible()
            iconClearStreetAddress.invisible()

            // Reset the other fields
            disableInput(editAddressApt)
            disableInput(editStreetAddress)
            disableInput(editCity)
            disableInput(editZipCode)
        }
        dialog.show()
    }

    private fun showUpdateAddressErrorDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val dialogView = layoutInflater.inflate(R.layout.dot_layout, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogView.findViewById<TextView>(R.id.textDisclaimer).setOnClickListener {
            requireContext().fireSaveAddressErrorOk("pharmacy")
            dialog.dismiss()
        }
        dialog.show()


    }

    /**
     * Returns the first state whose abbr equals stateAbb exactly, comparing case-sensitively, so
     * "ca" does not match "CA". If none matches, returns a placeholder built from two empty
     * strings and false.
     */
    fun getStateByAbbreviation(stateAbb: String, prescribingStates: List<DomainPrescribingState>): DomainPrescribingState {
        return prescribingStates.firstOrNull { it.abbr == stateAbb }
            ?: DomainPrescribingState("", "", false)
    }
    /**
     * When viewModel.prescribingState holds no data yet, both messages are empty. The view model
     * is updated before the banner and button change.
     */
    fun selectState(state: DomainPrescribingState) {
        val prescribingStates = viewModel.prescribingState.value?.data

        // Picks and fills the banner message based on the state's canPrescribe value. Missing data
        // yields empty templates.
        val alertMessage = getPrescribingMessage(
            state,
            prescribingStates?.prescribingMessage ?: "",
            prescribingStates?.nonPrescribingMessage ?: ""
        )

        viewModel.selectPrescribingState(state)
        handleIsPrescribingState(
            state.canPrescribe,
            alertMessage,
            state.toPreview()
        )
    }

    /**
     * With an existing address, only the button label changes and the banner is left as it is.
     * Otherwise the banner is shown with the message, its background is chosen by canPrescribe,
     * and the button label follows the journey.
     */
    private fun handleIsPrescribingState(
        canPrescribe: Boolean,
        alertMessage: String,
        stateForAnalytics: String
    ) {
        if (userHasAddress()) {
            buttonDone.text =
                resources.getString(R.string.address_collection_bottom_sheet_main_button)
        } else {
            if (!clPrescribingStateAlertContainer.isVisible) {
                clPrescribingStateAlertContainer.visible()
            }
            textPrescribingStateAlert.text = alertMessage
            if (canPrescribe) {
                clPrescribingStateAlertContainer.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.background_premium_success_banner
                    )
            } else {
                clPrescribingStateAlertContainer.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.background_new_prescription_badge
                    )
            }

            // A missing journey counts as a new prescription. Refill journeys use one label
            // whatever canPrescribe is.
            when (viewModel.pharmacyUserJourney.value ?: NEW_PRESCRIPTION_INTENT) {
                NEW_PRESCRIPTION_INTENT -> {
                    if (canPrescribe) {
                        buttonDone.text =
                            resources.getString(R.string.address_collection_main_button_chat)
                    } else {
                        buttonDone.text =
                            resources.getString(R.string.request_medical_records_search_add)
                    }
                }
                REFILL_PRESCRIPTION_INTENT -> {
                    buttonDone.text =
                        resources.getString(R.string.com_facebook_internet_permission_error_message)
                }
            }
        }
    }

    /**
     * Replaces every "{{state}}" with the state name. For example, "Vets can prescribe in
     * {{state}}" with name Texas gives "Vets can prescribe in Texas". The placeholder state turns
     * the marker into an empty string.
     */
    private fun getPrescribingMessage(
        prescribingState: DomainPrescribingState,
        prescribingMessage: String,
        nonPrescribingMessage: String
    ) = if (prescribingState.canPrescribe) prescribingMessage.replace(
        "{{state}}",
        prescribingState.name
    )
    else nonPrescribingMessage.replace("{{state}}", prescribingState.name)

    /**
     * The optional icon is hidden when the text is empty and shown otherwise. After every edit,
     * the button is enabled only while allRequiredFieldsCompleted holds.
     */
    private fun createTextWatcher(imageView: ImageView? = null): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // No action needed
            }

            override fun onTextChanged(
                text: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (text.isEmpty()) {
                    imageView?.invisible()
                } else imageView?.visible()
            }

            override fun afterTextChanged(s: Editable) {
                buttonDone.isEnabled = allRequiredFieldsCompleted()
            }
        }
    }

    /**
     * Called on the field that just gained focus or was picked. disableInput restyles the
     * remaining fields.
     */
    private fun enableInput(editText: EditText) {
        editText.setBackgroundResource(R.drawable.background_et_input_disabled)
    }

    private fun disableInput(editText: EditText) {
        editText.setBackgroundResource(R.drawable.background_empty_list_card)
    }

    private fun prepareGeocoding() {
        GeoDataManager.initializePlaces(requireActivity())
    }

    /**
     * Each street edit re-checks completeness and then queries GeoDataManager for suggestions.
     * Choosing a suggestion fetches the place details, which then fill the city, state,
     * prescribing state and zip.
     */
    private fun prepareAutocompleteAddress() {
        editStreetAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No action needed
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                buttonDone.isEnabled = allRequiredFieldsCompleted()
                // Text equal to GeoDataManager.street triggers no clearData call and no new
                // lookup.
                if(text?.toString() == GeoDataManager.street) return
                // Stored lookup data is cleared before each query. It is also cleared when the
                // field becomes empty, in which case no query is sent.
                GeoDataManager.clearData()
                if (text.isNotNullOrEmpty()) {
                    GeoDataManager.fetchAutocompleteData(text.toString(),
                        object : GeoDataManager.AddressesListListener {
                            override fun onAddressesListReady(addresses: List<Address>) {
                                // Each result list gets a new adapter and a new item listener.
                                // The adapter filters as the user types, so the click handler
                                // reads the clicked item from the adapter, not from addresses.
                                val adapter = ArrayAdapter(
                                    editStreetAddress.context,
                                    R.layout.ayp_default_player_ui,
                                    addresses
                                )
                                editStreetAddress.setAdapter(adapter)
                                adapter.notifyDataSetChanged()
                                editStreetAddress.onItemClickListener =
                                    AdapterView.OnItemClickListener { parent, _, position, _ ->
                                        editStreetAddress.setText((parent.getItemAtPosition(position) as Address).streetAddress)
                                        GeoDataManager.performGetPlaceRequest(
                                            (parent.getItemAtPosition(position) as Address).id,
                                            object : GeoDataManager.PlaceReadyListener {
                                                override fun onPlaceParsed() {
                                                    // selectState reads resources, which throws
                                                    // once the fragment has left its activity.
                                                    if (!isAdded) return
                                                    // Each setText fires the field's watchers, so clear
                                                    // icons and the button's enabled state update as the
                                                    // fields fill.
                                                    editCity.setText(GeoDataManager.city)
                                                    editState.setText(GeoDataManager.state)
                                                    // Uses the prescribing states loaded when the place
                                                    // arrives. A list that is not loaded yet yields the
                                                    // placeholder state.
                                                    val prescribingStates =  viewModel.prescribingState.value?.data?.states ?: emptyList()
                                                    selectState(
                                                        getStateByAbbreviation(
                                                            GeoDataManager.state,
                                                            prescribingStates
                                                        )
                                                    )
                                                    editZipCode.setText(GeoDataManager.zipCode)
                                                }
                                            })
                                    }
                            }
                        })
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // No action needed
            }
        })
    }

    /**
     * The street needs at least 3 characters, the zip at least 5, and state and city must pass
     * isNotBlankOrEmpty. For example, zip "1234" keeps the button disabled while "12345" can
     * enable it. The apartment field is not required.
     */
    fun allRequiredFieldsCompleted() =
        editStreetAddress.text.toString().isNotBlankOrEmpty() &&
                editStreetAddress.text.toString().length >= 3 &&
                editState.text.toString().isNotBlankOrEmpty() &&
                editZipCode.text.toString().isNotBlankOrEmpty() &&
                editZipCode.text.toString().length >= 5 &&
                editCity.text.toString().isNotBlankOrEmpty() &&
                editStreetAddress.text.toString().length >= 3

    /**
     * Reads the raw "hasAddress" key. Absent arguments and a missing key both give false.
     */
    private fun userHasAddress() = arguments?.getBoolean("hasAddress") ?: false
}
