/*
 * Shows a shipping address form for the Rx medication flow, fills it from the settings view
 * model's shipping address, and on Next saves it and decides where the user goes. When the view is
 * created, the address load and the prescribing-state fetch start and LiveData observers are
 * registered to fill the fields, the fine print and the result handling. Typing in the street
 * field asks GeoDataManager for suggestions; choosing one fills city, state and zip from the place
 * details. Every field change re-checks allRequiredFieldsCompleted to enable Next. On Next the
 * address is always saved; outside triage, the typed state decides between chat, the order screen
 * and a non-prescribing dialog, while in triage an address-update observer returns to triage.
 */
package io.miralix.rxmedication.ui.screen

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.isNotBlankOrEmpty
import io.miralix.common.isNotNullOrEmpty
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.manager.GeoDataManager
import io.miralix.manager.SharedPrefManager
import io.miralix.models.Address
import io.miralix.rxmedication.segment.fireNextClicked
import io.miralix.rxmedication.segment.fireNonPrescribingButtonClicked
import io.miralix.rxmedication.segment.trackConfirmationAddressScreenViewed
import io.miralix.rxmedication.segment.trackNonPrescribingStateScreenViewed
import io.miralix.rxmedication.ui.viewmodel.RxMedicationViewModel
import io.miralix.settings.data.AddressRequest
import io.miralix.settings.data.PatchUserRequest
import io.miralix.settings.ui.SettingsViewModel
import io.miralix.signin.domain.PremiumFeature
import io.miralix.user.UserViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Lets the user confirm or edit the shipping address before continuing the Rx medication flow.
 */
class ConfirmationAddressRxFragment : Fragment() {

    /**
     * These views are bound in onCreateView; touching any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var buttonNext: Button
    lateinit var editStreetAddress: AutoCompleteTextView
    lateinit var editCity: AppCompatEditText
    lateinit var editState: AppCompatEditText
    lateinit var editZipCode: AppCompatEditText
    private lateinit var editAddressApt: AppCompatEditText
    private lateinit var buttonDone: Button
    private lateinit var clLoading: ConstraintLayout
    private lateinit var iconBack: ImageView
    private lateinit var textTitle: TextView
    private lateinit var textFinePrint: TextView

    /**
     * Koin's sharedViewModel resolves these from the hosting activity, so fragments of that
     * activity share their LiveData and state.
     */
    private val settingsViewModel by sharedViewModel<SettingsViewModel>()
    private val userViewModel by sharedViewModel<UserViewModel>()
    private val viewModel by sharedViewModel<RxMedicationViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the container attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_confirmation_address_rx, container, false)
        // Every later method uses these bindings, so they must be set before onViewCreated runs.
        view.apply {
            editStreetAddress = findViewById(R.id.editStreetAddress)
            editAddressApt = findViewById(R.id.editAddressApt)
            editCity = findViewById(R.id.editCity)
            editZipCode = findViewById(R.id.editZipCode)
            buttonDone = findViewById(R.id.buttonDone)
            editState = findViewById(R.id.editState)
            clLoading = findViewById(R.id.clLoading)
            iconBack = findViewById(R.id.iconBack)
            textTitle = findViewById(R.id.textTitle)
            textFinePrint = findViewById(R.id.textFinePrint)
            buttonNext = findViewById(R.id.buttonNext)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the fragment's own buttonDone; the state picker dialog looks up its own button
        // separately.
        buttonDone.gone()

        requireContext().trackConfirmationAddressScreenViewed()
        // The load starts before its observer exists; LiveData gives its latest value to an
        // observer added later, so the form is still filled.
        settingsViewModel.getAddress()
        viewModel.fetchPrescribingStates()
        setObservers()
        // Places are initialized before the street watcher that calls GeoDataManager lookups is
        // attached.
        prepareGeocoding()
        prepareAutocompleteAddress()
        observeLiveData()
        onClickListener()
        // The street field ends up with two watchers: the autocomplete one and the one that
        // re-checks Next.
        setTextChangedListeners()
        setListeners()
        // Runs last and picks the title, button text and fine print visibility from isFromTriage.
        setContent()
    }

    private fun setListeners() {
        // Back closes the whole activity rather than returning to an earlier fragment.
        iconBack.setOnClickListener {
            requireActivity().finish()
        }
        // saveAddress runs on every path. In triage nothing more happens here, because the result
        // arrives through the addressUpdating observer. Otherwise, e.g. state "CA" in the
        // prescribing list with no category filter tries chat, "CA" with a filter opens the order
        // screen, and a state not in the list shows the dialog.
        buttonNext.setOnClickListener {
            saveAddress()
            if (!viewModel.isFromTriage()) {
                if (isPrescribingState(editState.editableText.toString())) {
                    if (viewModel.getCategoryFilterSelected().isEmpty()) {
                        attemptToStartChat()
                    } else {
                        // The analytics label is the state's full name from the prescribing data,
                        // turned into a string with toString().
                        requireContext().fireNextClicked(
                            viewModel.prescribingState.value?.data?.getStateName(
                                editState.editableText.toString()
                            ).toString(), "known med"
                        )
                        findNavController().navigate(
                            R.id.action_confirmationStateFragment_to_orderMedicationFragment
                        )
                    }
                } else {
                    requireContext().trackNonPrescribingStateScreenViewed()
                    showNonPrescribingStateDialog()
                }
            }
        }
    }

    private fun attemptToStartChat() {
        // The host must be RxMedicationActivity, since the cast throws for any other activity.
        if ((activity as RxMedicationActivity).canAccessFeature(PremiumFeature.DH_TEXT_CHAT)) {
            requireContext().fireNextClicked(
                viewModel.prescribingState.value?.data?.getStateName(
                    editState.editableText.toString()
                ).toString(), "mx chat"
            )
            (activity as RxMedicationActivity).finishToChat(
                SharedPrefManager.getDefault().selectedPetID,
                isNewRxChat = true,
                selectedCategory = viewModel.getCategoryNameSelected()
            )
        } else {
            // show paywall
            (activity as RxMedicationActivity).initPurchaseJourney()
        }
    }

    private fun setContent() {
        // Triage mode is only a request to update the address, so the title and button text change
        // and the fine print is hidden.
        if (viewModel.isFromTriage()) {
            textTitle.text = getString(R.string.confirmation_shipping_address_title_from_triage)
            buttonNext.text = getString(R.string.confirm_address_button_update)
            textFinePrint.invisible()
        } else {
            textTitle.text = getString(R.string.confirmation_shipping_address_title)
            buttonNext.text = getString(R.string.confirm_address_button_next)
            textFinePrint.visible()
        }
    }

    private fun saveAddress() {
        // The id is the shipping address loaded when the screen opened.
        val id = settingsViewModel.shippingAddress.value?.data?.id
        // Without a loaded shipping address a new address is created. Otherwise the loaded one is
        // updated.
        if (id.isNotNullOrEmpty()) {
            // Updates the loaded address by its id, with all fields read from the inputs as they
            // are now.
            userViewModel.updateAddress(
                AddressRequest(
                    id = id.orEmpty(),
                    city = editCity.text.toString(),
                    state = editState.text.toString(),
                    street = editStreetAddress.text.toString(),
                    street_2 = editAddressApt.text.toString(),
                    type = "shipping",
                    zip_code = editZipCode.text.toString()
                )
            )
        } else {
            // Creates a new address using the id from userViewModel.getAddressId(); the field
            // values are read the same way as in the update branch.
            userViewModel.createAddress(
                AddressRequest(
                    id = userViewModel.getAddressId(),
                    city = editCity.text.toString(),
                    state = editState.text.toString(),
                    street = editStreetAddress.text.toString(),
                    street_2 = editAddressApt.text.toString(),
                    type = "shipping",
                    zip_code = editZipCode.text.toString()
                )
            )
        }
    }

    /**
     * Compares the field text exactly, case included, with each state's abbr. "CA" matches an abbr
     * of "CA", but "ca" or "California" does not. If the prescribing data hasn't loaded, the list
     * is null and the result is false.
     */
    private fun isPrescribingState(
        selectedState: String
    ): Boolean {
        viewModel.prescribingState.value?.data?.prescribingStates?.forEach { state ->
            if (selectedState == state.abbr) {
                return true
            }
        }
        return false
    }

    /**
     * Builds the non-prescribing dialog from its own layout and fills its title with the state's
     * full name, looked up from the state field's text.
     */
    private fun showNonPrescribingStateDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val dialogView = layoutInflater.inflate(R.layout.fragment_non_prescribing_dialog, null)
        builder.setView(dialogView)
        val textDialogTitle = dialogView.findViewById<TextView>(R.id.textDialogTitle)
        val textDialogDescription = dialogView.findViewById<TextView>(R.id.textDialogDescription)
        val buttonMainAction = dialogView.findViewById<Button>(R.id.buttonMainAction)
        val buttonDismiss = dialogView.findViewById<TextView>(R.id.buttonDismiss)
        val stateName =
            viewModel.prescribingState.value?.data?.getStateName(editState.editableText.toString())
        textDialogTitle.text =
            dialogView.resources.getString(
                R.string.non_prescribing_state_title,
                stateName
            )

        // Replaces the "{{state}}" placeholder case-sensitively, e.g. "Not available in {{state}}"
        // with "Texas" gives "Not available in Texas"; a null message becomes empty text.
        val message =
            viewModel.prescribingState.value?.data?.nonPrescribingMessage?.replace(
                "{{state}}",
                stateName.toString(),
                false
            )
        textDialogDescription.text = message.orEmpty()
        // Opting in sends a patch; the settingsViewModel.user observer then shows a toast and
        // finishes the activity. The dialog is not dismissed here.
        buttonMainAction.setOnClickListener {
            requireContext().fireNonPrescribingButtonClicked("keep me informed", "rx home")
            val patchUserRequest = PatchUserRequest(
                prescription_state_notification_opt_in = true
            )
            settingsViewModel.patchUser(patchUserRequest)
        }
        buttonDismiss.setOnClickListener {
            requireContext().fireNonPrescribingButtonClicked("back to dashboard", "rx home")
            requireActivity().finish()
        }
        val alertDialog = builder.create()
        // A transparent window background lets the dialog layout's own background show.
        alertDialog.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        alertDialog.show()
    }

    private fun setObservers() {
        viewModel.prescribingState.observe(
            viewLifecycleOwner
        ) {
            // Fills the fine print with the mobile-specific message, or with empty text when the
            // data is null.
            val nonPrescribingMessage = it.data?.mobileRxNonPrescribingMessage ?: ""
            textFinePrint.text = nonPrescribingMessage
        }
        // Only the outcome of the opt-in patch matters here; loading and other statuses do
        // nothing. Success and error both close the activity, with different toasts.
        settingsViewModel.user.observe(
            viewLifecycleOwner
        ) {
            when (it.status) {
                Status.SUCCESS -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.keep_me_informed_success,
                        Toast.LENGTH_LONG
                    ).show()
                    requireActivity().finish()
                }
                Status.ERROR -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.general_error,
                        Toast.LENGTH_LONG
                    ).show()
                    requireActivity().finish()
                }
                else -> {}
            }
        }
        // The update observer is added only in triage, so outside triage a save result leads to no
        // navigation from here.
        if (viewModel.isFromTriage()) {
            userViewModel.addressUpdating.observe(
                viewLifecycleOwner
            ) {
                when (it.status) {
                    Status.SUCCESS -> {
                        (activity as RxMedicationActivity).finishToTriage(true)
                    }
                    Status.ERROR -> {
                        (activity as RxMedicationActivity).finishToTriage(false)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun prepareGeocoding() {
        // GeoDataManager is used as a single object whose street, city, state and zipCode fields
        // carry the chosen place between calls.
        GeoDataManager.initializePlaces(requireActivity())
    }

    private fun prepareAutocompleteAddress() {
        editStreetAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Next is re-checked here as well as in the second watcher added in
                // setTextChangedListeners.
                buttonNext.isEnabled = allRequiredFieldsCompleted()
                // Text equal to the street GeoDataManager holds starts no new lookup and keeps its
                // stored data.
                if (p0?.toString() == GeoDataManager.street) return
                // Any other text clears the stored place first; empty text stops after clearing,
                // with no lookup.
                GeoDataManager.clearData()
                if (p0.isNotNullOrEmpty()) {
                    p0?.let {
                        GeoDataManager.fetchAutocompleteData(
                            it.toString(),
                            object :
                                GeoDataManager.AddressesListListener {
                                override fun onAddressesListReady(addresses: List<Address>) {
                                    // Each result list gets a new adapter; ArrayAdapter shows each
                                    // Address through its toString() in address_prediction_item.
                                    val adapter =
                                        ArrayAdapter(
                                            editStreetAddress.context,
                                            R.layout.address_prediction_item,
                                            addresses
                                        )
                                    editStreetAddress.setAdapter(adapter)
                                    adapter.notifyDataSetChanged()
                                    // The item listener is replaced each time results arrive, so
                                    // it always reads from the current adapter.
                                    editStreetAddress.onItemClickListener =
                                        AdapterView.OnItemClickListener { parent, _, position, _ ->
                                            val address = parent.getItemAtPosition(position) as Address
                                            // Setting the street text fires this watcher again
                                            // with the chosen street.
                                            editStreetAddress.setText(address.streetAddress)
                                            val addressId = address.id
                                            // Place details are fetched by the suggestion's id;
                                            // when they are parsed, city, state and zip are
                                            // filled, and each setText fires that field's watcher,
                                            // which re-checks Next.
                                            GeoDataManager.performGetPlaceRequest(
                                                addressId,
                                                object :
                                                    GeoDataManager.PlaceReadyListener {
                                                    override fun onPlaceParsed() {
                                                        editCity.setText(
                                                            GeoDataManager.city
                                                        )
                                                        editState.setText(
                                                            GeoDataManager.state
                                                        )
                                                        editZipCode.setText(
                                                            GeoDataManager.zipCode
                                                        )
                                                    }
                                                })
                                        }
                                }
                            })
                    }
                }
            }
        })
    }

    private fun observeLiveData() {
        settingsViewModel.shippingAddress.observe(
            viewLifecycleOwner
        ) {
            when (it.status) {
                Status.SUCCESS -> {
                    // Null address fields become empty text, so a partial address leaves the other
                    // inputs blank.
                    editStreetAddress.setText(it.data?.street ?: "")
                    editAddressApt.setText(it.data?.street2 ?: "")
                    editCity.setText(it.data?.city ?: "")
                    editState.setText(it.data?.state ?: "")
                    editZipCode.setText(it.data?.zipCode ?: "")
                    // Checked explicitly once the fields are filled, so a complete saved address
                    // enables Next right away.
                    buttonNext.isEnabled = allRequiredFieldsCompleted()
                }

                // On error the form stays editable and empty; only a toast is shown.
                Status.ERROR -> Toast.makeText(
                    requireContext(),
                    "Sorry, something went wrong",
                    Toast.LENGTH_LONG
                ).show()

                else -> {}
            }
        }
    }

    /**
     * These listeners only swap background drawables. The hasFocus argument is ignored, so each
     * one runs on both gaining and losing focus, marks its own field enabled and the rest
     * disabled, and the last call wins.
     */
    private fun onClickListener() {
        // Clicking the state field opens the picker dialog.
        editState.setOnClickListener {
            showStatePickerDialog()
        }
        editStreetAddress.setOnFocusChangeListener { _, _ ->
            enableInput(editStreetAddress)
            disableInput(editCity)
            disableInput(editAddressApt)
            disableInput(editZipCode)
            disableInput(editState)
        }
        editCity.setOnFocusChangeListener { _, _ ->
            enableInput(editCity)
            disableInput(editStreetAddress)
            disableInput(editAddressApt)
            disableInput(editZipCode)
            disableInput(editState)
        }
        editZipCode.setOnFocusChangeListener { _, _ ->
            enableInput(editZipCode)
            disableInput(editAddressApt)
            disableInput(editStreetAddress)
            disableInput(editCity)
            disableInput(editState)
        }
        editAddressApt.setOnFocusChangeListener { _, _ ->
            enableInput(editAddressApt)
            disableInput(editStreetAddress)
            disableInput(editZipCode)
            disableInput(editCity)
            disableInput(editState)
        }
    }

    /**
     * The NumberPicker's range is the indices of R.array.states; with 50 entries that is 0 to 49,
     * and each index shows its array entry.
     */
    private fun showStatePickerDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val dialogView = layoutInflater.inflate(R.layout.dialog_state_picker, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        val statePicker = dialogView.findViewById<NumberPicker>(R.id.statePicker)
        val buttonDone = dialogView.findViewById<Button>(R.id.buttonDone)
        statePicker.apply {
            minValue = 0
            maxValue = statePicker.resources.getStringArray(R.array.states).lastIndex
            displayedValues = statePicker.resources.getStringArray(R.array.states)
        }
        buttonDone.setOnClickListener {
            if (alertDialog.isShowing) {
                // statePicker.value is an index into the same array, so the chosen entry is
                // written into the state field and fires its watcher.
                editState.setText(resources.getStringArray(R.array.states)[statePicker.value])
                alertDialog.dismiss()
            }
            // After Done, the state field gets the enabled look and the other fields the disabled
            // look, the same as when a field gains focus.
            enableInput(editState)
            disableInput(editAddressApt)
            disableInput(editStreetAddress)
            disableInput(editCity)
            disableInput(editZipCode)
        }
        alertDialog.show()
    }

    /**
     * Changes only the background; the field's enabled state and editability stay as they are.
     */
    private fun enableInput(input: EditText) {
        input.setBackgroundResource(R.drawable.background_et_input_enable)
    }

    /**
     * Only the look changes; the field can still be typed into.
     */
    private fun disableInput(input: EditText) {
        input.setBackgroundResource(R.drawable.background_et_input_disabled)
    }

    /**
     * Each field gets its own watcher instance; its afterTextChanged re-checks Next after every
     * edit.
     */
    private fun setTextChangedListeners() {
        editState.addTextChangedListener(createTextWatcher())
        editStreetAddress.addTextChangedListener(createTextWatcher())
        editAddressApt.addTextChangedListener(createTextWatcher())
        editCity.addTextChangedListener(createTextWatcher())
        editZipCode.addTextChangedListener(createTextWatcher())
    }

    /**
     * With an imageView, it is shown while the text is non-empty and hidden when the text is
     * empty; with a null imageView, onTextChanged has no effect.
     */
    private fun createTextWatcher(imageView: ImageView? = null): TextWatcher {
        return object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s.isEmpty()) {
                    imageView?.invisible()
                } else {
                    imageView?.visible()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                buttonNext.isEnabled = allRequiredFieldsCompleted()
            }
        }
    }

    /**
     * Street must pass isNotBlankOrEmpty and have at least 3 characters, state and city must pass
     * isNotBlankOrEmpty, and zip must pass it and have at least 5 characters; the apartment field
     * is optional. For example, street "12 Main", city "Austin", state "TX" with zip "7870" gives
     * false, and with zip "78701" gives true.
     */
    fun allRequiredFieldsCompleted(): Boolean {
        if (editStreetAddress.text.toString().isNotBlankOrEmpty()) {
            if (editStreetAddress.text.toString().length >= 3) {
                if (editState.text.toString().isNotBlankOrEmpty()) {
                    if (editZipCode.text.toString().isNotBlankOrEmpty()) {
                        if (editZipCode.text.toString().length >= 5) {
                            if (editCity.text.toString().isNotBlankOrEmpty()) {
                                if (editStreetAddress.text.toString().length >= 3) return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }
}
