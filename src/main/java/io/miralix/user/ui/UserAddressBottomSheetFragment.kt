/*
 * Shows a bottom sheet where the user enters a billing address, with place autocomplete, and
 * submits it through the activity-scoped UserViewModel. Views are bound in onCreateView, and then
 * onViewCreated sets up places, the LiveData observer, click and focus handlers and text watchers,
 * so every handler can rely on the lateinit views. Typing in the street field queries
 * GeoDataManager, and picking a suggestion fills city, state and zip from the place details. Done
 * is enabled only while allRequiredFieldsCompleted passes and no save is loading. The observer of
 * addressUpdating either dismisses the sheet and starts a chat or shows an error dialog, and the
 * origin argument is passed into analytics and MainActivity.startChat.
 */
package io.miralix.user.ui

import android.app.AlertDialog
import android.app.Dialog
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
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.common.invisible
import io.miralix.common.isNotBlankOrEmpty
import io.miralix.common.isNotNullOrEmpty
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.manager.GeoDataManager
import io.miralix.models.Address
import io.miralix.settings.data.AddressRequest
import io.miralix.user.UserViewModel
import io.miralix.user.segment.fireSaveAddress
import io.miralix.user.segment.fireSaveAddressErrorOk
import io.miralix.user.segment.fireUserAddressBottomSheetScreen
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val ORIGIN_PARAM = "origin"

class UserAddressBottomSheetFragment : BottomSheetDialogFragment() {

    lateinit var editCity: AppCompatEditText
    lateinit var editState: AppCompatEditText
    lateinit var editZipCode: AppCompatEditText
    lateinit var buttonDone: Button
    lateinit var editStreetAddress: AutoCompleteTextView

    /**
     * Scoped to the hosting activity's ViewModelStore, so addressUpdating belongs to an instance
     * that outlives this sheet and is shared with anything else that uses the same activity scope.
     */
    private val viewModel by sharedViewModel<UserViewModel>(
        from = { activity as ViewModelStoreOwner }
    )

    private lateinit var clLoading: ConstraintLayout

    private lateinit var iconClearStreetAddress: ImageView
    private lateinit var iconClearAddressApt: ImageView
    private lateinit var iconClearCity: ImageView
    private lateinit var iconClearZipCode: ImageView
    private lateinit var iconClose: ImageView

    private lateinit var editAddressApt: AppCompatEditText

    var state = ""

    companion object {
        /**
         * Stores origin under the "origin" key, which getOriginParam reads back; a sheet built
         * without newInstance has no arguments and reports an empty origin.
         */
        fun newInstance(origin: String): UserAddressBottomSheetFragment {
            return UserAddressBottomSheetFragment().apply {
                arguments = bundleOf("origin" to origin)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet_address, container, false)

        iconClearStreetAddress = view.findViewById(R.id.iconClearStreetAddress)
        iconClearAddressApt = view.findViewById(R.id.iconClearAddressApt)
        iconClearCity = view.findViewById(R.id.iconClearCity)
        iconClearZipCode = view.findViewById(R.id.iconClearZipCode)

        editStreetAddress = view.findViewById(R.id.editStreetAddress)
        editAddressApt = view.findViewById(R.id.editAddressApt)
        editCity = view.findViewById(R.id.editCity)
        editZipCode = view.findViewById(R.id.editZipCode)
        buttonDone = view.findViewById(R.id.buttonDone)
        editState = view.findViewById(R.id.editState)
        clLoading = view.findViewById(R.id.clLoading)
        iconClose = view.findViewById(R.id.iconClose)
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fired inside onCreateDialog, so the screen event is sent each time the dialog is
        // created, including when it is recreated after a configuration change.
        requireContext().fireUserAddressBottomSheetScreen()

        val dialog = BottomSheetDialog(requireContext(), R.style.DialogAdjustResizeStyle)
        // The sheet view has its laid-out height only once the dialog is shown, so expansion is
        // configured in the show listener.
        dialog.setOnShowListener {
            val parentLayout =
                (it as BottomSheetDialog).findViewById<View>(io.miralix.R.id.design_bottom_sheet)
            parentLayout?.let {
                val behaviour = BottomSheetBehavior.from(it)
                with(behaviour) {
                    isHideable = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // A peek height equal to the full sheet height makes the collapsed state the
                    // same size as the expanded one, while isHideable still lets a downward drag
                    // dismiss the sheet.
                    peekHeight = parentLayout.height
                }
            }
        }
        return dialog
    }

    private fun setTextChangedListeners() {
        // The state field has no clear icon, so its watcher only re-evaluates the Done button.
        editState.addTextChangedListener(createTextWatcher())
        editStreetAddress.addTextChangedListener(createTextWatcher(iconClearStreetAddress))
        editAddressApt.addTextChangedListener(createTextWatcher(iconClearAddressApt))
        editCity.addTextChangedListener(createTextWatcher(iconClearCity))
        editZipCode.addTextChangedListener(createTextWatcher(iconClearZipCode))
    }

    private fun onClickListener() {
        iconClose.setOnClickListener { dismiss() }
        editState.setOnClickListener {
            showStatePickerDialog()
        }

        buttonDone.setOnClickListener {
            // The analytics event goes out before the request and carries the state text as it
            // stands at the moment of the click.
            requireContext().fireSaveAddress(getOriginParam(), editState.text.toString())
            // Disabling at once blocks a second tap before LOADING arrives; the ERROR branch, or
            // any text change made while no save is loading, turns it back on.
            it.isEnabled = false
            // Every field is sent as typed, including an empty apartment line, and type is always
            // "billing".
            viewModel.createAddress(
                AddressRequest(
                    city = editCity.text.toString(),
                    state = editState.text.toString(),
                    street = editStreetAddress.text.toString(),
                    street_2 = editAddressApt.text.toString(),
                    type = "billing",
                    zip_code = editZipCode.text.toString()
                )
            )
        }

        iconClearStreetAddress.setOnClickListener {
            // setText also runs the field's watchers, so Done is re-checked after a clear.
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

        // The focus handlers ignore hasFocus, so they run both when a field gains focus and when
        // it loses it; each one draws its own field as enabled and the other four as disabled, and
        // shows only its own clear icon, and only while that field holds text.
        editStreetAddress.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            enableInput(editStreetAddress)
            disableInput(editCity)
            disableInput(editAddressApt)
            disableInput(editZipCode)
            disableInput(editState)
            if (editStreetAddress.text.toString().isNotEmpty()) iconClearStreetAddress.visible()
            else iconClearStreetAddress.invisible()
            iconClearCity.invisible()
            iconClearAddressApt.invisible()
            iconClearZipCode.invisible()
        }

        editCity.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            enableInput(editCity)
            disableInput(editStreetAddress)
            disableInput(editAddressApt)
            disableInput(editZipCode)
            disableInput(editState)
            if (editCity.text.toString().isNotEmpty()) iconClearCity.visible()
            else iconClearCity.invisible()
            iconClearStreetAddress.invisible()
            iconClearAddressApt.invisible()
            iconClearZipCode.invisible()
        }

        editZipCode.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            enableInput(editZipCode)
            disableInput(editAddressApt)
            disableInput(editStreetAddress)
            disableInput(editCity)
            disableInput(editState)
            if (editZipCode.text.toString().isNotEmpty()) iconClearZipCode.visible()
            else iconClearZipCode.invisible()
            iconClearStreetAddress.invisible()
            iconClearCity.invisible()
            iconClearAddressApt.invisible()
        }
        editAddressApt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            enableInput(editAddressApt)
            disableInput(editStreetAddress)
            disableInput(editZipCode)
            disableInput(editCity)
            disableInput(editState)
            if (editAddressApt.text.toString().isNotEmpty()) iconClearAddressApt.visible()
            else iconClearAddressApt.invisible()
            iconClearStreetAddress.invisible()
            iconClearCity.invisible()
            iconClearZipCode.invisible()
        }
    }

    private fun observeLiveData() {
        // Observed with viewLifecycleOwner so updates stop when the sheet's view is destroyed;
        // LiveData delivers its latest value as soon as observation starts.
        viewModel.addressUpdating
            .observe(viewLifecycleOwner) { outcome ->
                when (outcome.status) {
                    Status.UNINITIALIZED -> {}
                    Status.SUCCESS -> {
                        clLoading.invisible()
                        // The hosting activity must be a MainActivity or the cast throws; the
                        // origin is forwarded to startChat.
                        dismiss()
                        (requireActivity() as MainActivity).startChat(getOriginParam())
                    }
                    Status.ERROR -> {
                        clLoading.invisible()
                        // Re-enabled so the user can try again after closing the error dialog.
                        buttonDone.isEnabled = true
                        showUpdateAddressErrorDialog()
                    }
                    Status.LOADING -> {
                        clLoading.visible()
                        buttonDone.isEnabled = false
                    }
                }
            }
    }

    /**
     * Builds a fresh dialog each time the state field is tapped.
     */
    private fun showStatePickerDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val customLayout = layoutInflater.inflate(R.layout.dialog_state_picker, null)
        builder.setView(customLayout)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val picker: NumberPicker = customLayout.findViewById(R.id.statePicker)
        picker.minValue = 0
        // The picker's range covers the whole states array: with N entries it runs from 0 to N-1,
        // and picker.value indexes back into that same array.
        picker.maxValue = picker.resources.getStringArray(R.array.states).lastIndex
        picker.displayedValues = picker.resources.getStringArray(R.array.states)
        val buttonDone: Button = customLayout.findViewById(R.id.buttonDone)
        buttonDone.setOnClickListener {
            if (dialog.isShowing) {
                // Setting the text runs the state watcher, so Done is re-evaluated after a pick.
                editState.setText(resources.getStringArray(R.array.states)[picker.value])
                dialog.dismiss()
            }
            // editState has no focus handler, so the highlight and the hidden clear icons are set
            // here by hand.
            enableInput(editState)
            iconClearAddressApt.invisible()
            iconClearZipCode.invisible()
            iconClearCity.invisible()
            iconClearStreetAddress.invisible()
            disableInput(editAddressApt)
            disableInput(editStreetAddress)
            disableInput(editCity)
            disableInput(editZipCode)
        }
        dialog.show()
    }

    private fun showUpdateAddressErrorDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val customLayout = layoutInflater.inflate(R.layout.dialog_update_address_error, null)
        builder.setView(customLayout)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val closeCTA: TextView = customLayout.findViewById(R.id.textCloseCTA)
        closeCTA.setOnClickListener {
            // The click event carries the origin, which chooses the funnel in
            // fireSaveAddressErrorOk.
            requireContext().fireSaveAddressErrorOk(getOriginParam())
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * imageView is null for the state field, so for that field only Done is updated.
     */
    private fun createTextWatcher(imageView: ImageView? = null) = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Reads the LiveData's current value directly; a null value counts as not loading.
            buttonDone.isEnabled = allRequiredFieldsCompleted() &&
                    viewModel.addressUpdating.value?.status != Status.LOADING
        }

        override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            text?.let {
                // The clear icon shows whenever the field holds any character, spaces included.
                if (text.isEmpty()) imageView?.invisible()
                else imageView?.visible()
            }
        }
    }

    private fun allRequiredFieldsCompleted(): Boolean {
        // The street needs at least 3 characters and the zip at least 5, counting raw characters,
        // and state and city must pass isNotBlankOrEmpty; for example, the zip "1234" keeps Done
        // disabled whatever the other fields hold.
        return editStreetAddress.text.toString().isNotBlankOrEmpty() && editStreetAddress.text.toString().length >= 3 &&
                editState.text.toString().isNotBlankOrEmpty() && editZipCode.text.toString()
            .isNotBlankOrEmpty() && editZipCode.text.toString().length >= 5 &&
                editCity.text.toString().isNotBlankOrEmpty() && editStreetAddress.text.toString().length >= 3
    }

    private fun enableInput(input: EditText) {
        input.setBackgroundResource(R.drawable.background_et_input_enable)
    }

    private fun disableInput(input: EditText) {
        input.setBackgroundResource(R.drawable.background_et_input_disabled)
    }

    /**
     * Returns an empty string when the sheet has no arguments or no origin, which sends both
     * analytics functions into their else branch.
     */
    private fun getOriginParam() = arguments?.getString("origin") ?: ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before prepareAutocompleteAddress, whose watcher queries GeoDataManager.
        prepareGeocoding()
        prepareAutocompleteAddress()
        observeLiveData()
        onClickListener()
        setTextChangedListeners()
    }

    private fun prepareGeocoding() {
        GeoDataManager.initializePlaces(requireActivity())
    }

    private fun prepareAutocompleteAddress() {
        // This is a second watcher on the street field, besides the one added in
        // setTextChangedListeners.
        editStreetAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                buttonDone.isEnabled = allRequiredFieldsCompleted() &&
                        viewModel.addressUpdating.value?.status != Status.LOADING

                // Text equal to GeoDataManager.street is left alone: the stored data is not
                // cleared and no new query is made.
                if (text?.toString() == GeoDataManager.street) {
                    return
                }

                // Any other change discards the stored place data before a new query starts.
                GeoDataManager.clearData()

                if (text.isNotNullOrEmpty()) {
                    // Results arrive through the listener, and each batch replaces the field's
                    // adapter.
                    GeoDataManager.fetchAutocompleteData(text.toString(),
                        object : GeoDataManager.AddressesListListener {
                            override fun onAddressesListReady(addresses: List<Address>) {
                                // ArrayAdapter shows each Address through its toString in
                                // address_prediction_item.
                                val adapter = ArrayAdapter(
                                    requireContext(),
                                    R.layout.address_prediction_item, addresses
                                )
                                editStreetAddress.setAdapter(adapter)
                                adapter.notifyDataSetChanged()
                                editStreetAddress.onItemClickListener =
                                    AdapterView.OnItemClickListener { parent, viewI, pos, _ ->
                                        val address = parent
                                            .getItemAtPosition(pos) as Address
                                        // Setting the street text runs both street watchers again
                                        // before the details request is sent.
                                        editStreetAddress.setText(address.streetAddress)
                                        // Place details are fetched by id; once parsed, city,
                                        // state and zip are copied from GeoDataManager, and each
                                        // setText runs that field's watcher so Done is re-checked.
                                        GeoDataManager.performGetPlaceRequest(address.id,
                                            object : GeoDataManager.PlaceReadyListener {
                                                override fun onPlaceParsed() {
                                                    editCity.setText(GeoDataManager.city)
                                                    editState.setText(GeoDataManager.state)
                                                    editZipCode.setText(GeoDataManager.zipCode)
                                                }
                                            })
                                    }
                            }
                        })
                }
            }
        })
    }
}
