/*
 * Lets the user pick the state a pet's prescription applies to, from a prefilled billing address,
 * typed text or the autocomplete dropdown, then shows whether that state can be prescribed in and
 * routes the call-to-action onward. onViewCreated wires the click listeners, the info bottom sheet
 * and the text watcher. onResume refreshes the user and observes the selection. Typed or prefilled
 * text goes through isStateAbbreviation into selectState, which stores the choice in the shared
 * PharmacyViewModel and updates the alert banner and the CTA button. Everywhere in the file a null
 * pharmacyUserJourney counts as a new prescription.
 */
package io.miralix.pharmacy.ui.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.miralix.R
import io.miralix.common.hideKeyboard
import io.miralix.common.invisible
import io.miralix.common.isVisible
import io.miralix.common.visible
import io.miralix.pharmacy.domain.DomainPrescribingState
import io.miralix.pharmacy.segment.fireAddressConfirmationFinish
import io.miralix.pharmacy.segment.fireNotPrescribingStateFinish
import io.miralix.pharmacy.segment.firePrescribingStateFinish
import io.miralix.pharmacy.segment.fireRxStateResidenceDisclaimer
import io.miralix.pharmacy.segment.fireRxStateResidenceInfo
import io.miralix.pharmacy.segment.fireUpdateAddress
import io.miralix.pharmacy.ui.PharmacyActivity
import io.miralix.pharmacy.ui.PharmacyViewModel
import io.miralix.pharmacy.ui.PrescribingStatesAdapter
import io.miralix.user.UserViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Both view models come from Koin's sharedViewModel, so they are scoped to the host activity and
 * the selection made here is visible to other fragments of that activity.
 */
class SelectPrescribingStateFragment : Fragment() {

    private val viewModel: PharmacyViewModel by sharedViewModel()
    private val userViewModel: UserViewModel by sharedViewModel()

    private lateinit var iconInfo: ImageView
    private lateinit var iconClear: ImageView
    private lateinit var iconBack: ImageView
    private lateinit var autoCompleteStates: AutoCompleteTextView
    private lateinit var textTitle: TextView
    private lateinit var textPrescribingStateAlert: TextView
    private lateinit var clPrescribingStateAlertContainer: ConstraintLayout
    private lateinit var vBackground: View
    private lateinit var buttonCTA: Button
    private lateinit var buttonInfoCTA: Button
    private lateinit var bottomSheetPrescribingStateInfo: ConstraintLayout
    /**
     * Assigned only in initializeBottomSheet, so showInfoBottomSheet and hideInfoBottomSheet need
     * that method to have run first.
     */
    private lateinit var bottomSheetPrescribingStateInfoBehavior: BottomSheetBehavior<ConstraintLayout>
    private lateinit var textUpdateStateAddress: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every lateinit view field is bound here, before onViewCreated uses any of them.
        val view = inflater.inflate(R.layout.fragment_store_rx_container, container, false)
        vBackground = view.findViewById(R.id.view12)
        iconInfo = view.findViewById(R.id.iconRequestMedSelected)
        iconClear = view.findViewById(R.id.iconHealth)
        iconBack = view.findViewById(R.id.iconConfetti)
        autoCompleteStates = view.findViewById(R.id.progress_bar)
        textTitle = view.findViewById(R.id.textUploadDescription)
        textPrescribingStateAlert = view.findViewById(R.id.textRecommendationArticleDescription)
        clPrescribingStateAlertContainer = view.findViewById(R.id.clToolbar)
        buttonCTA = view.findViewById(R.id.buttonConsultCTA)
        buttonInfoCTA = view.findViewById(R.id.buttonNewMessages)
        bottomSheetPrescribingStateInfo = view.findViewById(R.id.bottom_navigation_small_item_icon)
        textUpdateStateAddress = view.findViewById(R.id.textView32)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData delivers to this observer only once the view lifecycle is started, which is
        // after this method returns, so the text watcher below is already attached when the
        // address text is first set.
        observeGetUserAddress()
        setOnClickListeners()
        initializeBottomSheet()
        prepareStateEntryTextWatcher()
    }

    override fun onResume() {
        super.onResume()
        userViewModel.getUser()
        setData()
        // setData runs first, so for a new prescription the observer's label replaces setData's
        // label once a state is selected.
        observeSelectedPrescribingState()
    }

    private fun observeGetUserAddress() {
        userViewModel.user.observe(viewLifecycleOwner) {
            it.billingAddress?.let {
                // setText runs the text watcher synchronously with the full address string, so the
                // abbreviation check on the next line runs after it and decides the final
                // selection.
                autoCompleteStates.setText(getString(R.string.rx_full_form_prescription_clinic_location_title, it.street, it.city, it.state))

                // Needs a non-null state on the billing address. Two-letter values match by
                // abbreviation, and anything else must equal a state preview exactly, otherwise
                // the selection is cleared.
                isStateAbbreviation(it.state!!, viewModel.prescribingState.value?.data?.states ?: emptyList())
            }
        }
    }

    private fun observeSelectedPrescribingState() {
        viewModel.selectedPrescribingState.observe(viewLifecycleOwner) {
            it?.let {
                // The label depends on canPrescribe only for a new prescription, and the refill
                // label from setData stays as it is.
                if ((viewModel.pharmacyUserJourney.value ?: NEW_PRESCRIPTION_INTENT) == NEW_PRESCRIPTION_INTENT) {
                    buttonCTA.text = if (it.canPrescribe) {
                        getString(R.string.com_facebook_image_download_unknown_error)
                    } else {
                        getString(R.string.request_medical_records_search_add)
                    }
                }
            }
        }
    }

    private fun prepareStateEntryTextWatcher() {
        // The list is captured once. The adapters and all matching use this snapshot, so states
        // loaded into the view model after the view is created never reach this field.
        val prescribingStates = viewModel.prescribingState.value?.data?.states ?: emptyList()

        autoCompleteStates.setAdapter(
            PrescribingStatesAdapter(requireContext(), R.layout.ayp_default_player_ui, prescribingStates)
        )
        autoCompleteStates.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                /*no-op*/
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text only disables the CTA and hides the clear icon. Unlike the clear
                // icon, it leaves the view model's selection and the banner as they were.
                if (s.isNotEmpty()) {
                    isStateAbbreviation(s.toString(), prescribingStates)
                    iconClear.visible()

                    // A fresh adapter over the same snapshot is set on every non-empty change.
                    val adapter = PrescribingStatesAdapter(requireContext(), R.layout.ayp_default_player_ui, prescribingStates)

                    autoCompleteStates.setAdapter(adapter)

                    // Picks the state with the longest name that appears anywhere in the field text,
                    // ignoring case. Replacing the text with the preview afterwards fires the
                    // watcher again, which re-matches it through isStateAbbreviation.
                    autoCompleteStates.setOnItemClickListener { _, _, _, _ ->
                        val selectedText = autoCompleteStates.text.toString().lowercase()
                        // For example, with the text "west virginia", both "Virginia" and "West
                        // Virginia" are contained in it, and maxByOrNull keeps "West Virginia"
                        // because its 13 characters beat 8.
                        prescribingStates.filter { selectedText.contains(it.name.lowercase()) }.maxByOrNull { it.name.length }?.let {
                            selectState(it, prescribingStates)
                            autoCompleteStates.setText(it.toPreview())
                        }
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    disableCTA()
                    iconClear.invisible()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                /*no-op*/
            }
        })
        // Returning false leaves the action unconsumed, so the default handling still runs after
        // the keyboard is hidden.
        autoCompleteStates.setOnEditorActionListener { v, actionId, _ ->
            when(actionId) {
                EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_NEXT -> {
                    v.hideKeyboard()
                }
            }
            false
        }
        // Suggestions appear from the first typed character.
        autoCompleteStates.threshold = 1
    }

    private fun isStateAbbreviation(input: String, prescribingStates: List<DomainPrescribingState>) {
        // Two characters are matched against abbr, ignoring case, so "tx" matches an abbr of "TX".
        // A two-character input that matches nothing leaves the current selection and CTA
        // untouched, unlike the branch below.
        if (input.length == 2) {
            prescribingStates.find {
                it.abbr.lowercase() == input.lowercase()
            }?.let {
                selectState(it, prescribingStates)
                enableCTA()
            }
        } else {
            // Longer input must equal the whole preview, ignoring case. A partial entry such as
            // "Calif" falls to the run block, which disables the CTA, hides the banner and clears
            // the view model selection.
            prescribingStates.find {
                it.toPreview().lowercase() == input.lowercase()
            }?.let {
                selectState(it, prescribingStates)
                enableCTA()
            } ?: run {
                disableCTA()
                clPrescribingStateAlertContainer.invisible()
                viewModel.clearPrescribingState()
            }
        }
    }

    private fun getStateName(input: String, prescribingStates: List<DomainPrescribingState>): String {
        val item = prescribingStates.find { it.abbr == input }
        return item?.name ?: ""
    }

    private fun selectState(data: DomainPrescribingState, prescribingStates: List<DomainPrescribingState>) {
        // Needs prescribingState and its data to be loaded. The message is picked from them before
        // the selection is stored.
        val prescribingMessage = getPrescribingMessage(data, viewModel.prescribingState.value!!.data!!.prescribingMessage, viewModel.prescribingState.value!!.data!!.nonPrescribingMessage)

        viewModel.selectPrescribingState(data)
        handleIsPrescribingState(data.canPrescribe, prescribingMessage, data.toPreview())
        enableCTA()
    }

    private fun setData() {
        // Without a selected pet, the title is formatted with an empty name.
        val petName = viewModel.selectedPharmacyPet.value?.name ?: ""

        textTitle.text =
            getString(R.string.rx2_prescription_success_approval_title, petName)

        // Any journey other than the two constants gets an empty button label.
        buttonCTA.text =
            when (viewModel.pharmacyUserJourney.value ?: NEW_PRESCRIPTION_INTENT) {
                NEW_PRESCRIPTION_INTENT -> getString(R.string.confirm_address_button_next)
                REFILL_PRESCRIPTION_INTENT -> getString(R.string.com_facebook_internet_permission_error_message)
                else -> ""
            }
    }

    private fun initializeBottomSheet() {
        // The background tap listener is only attached once the sheet first reaches the expanded
        // state.
        bottomSheetPrescribingStateInfoBehavior = BottomSheetBehavior.from(bottomSheetPrescribingStateInfo).also {
            it.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        vBackground.setOnClickListener {
                            hideInfoBottomSheet()
                        }
                    }

                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
        // The sheet starts hidden. Showing it expands it, and hiding it sets it to collapsed
        // rather than back to hidden.
        bottomSheetPrescribingStateInfoBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun setOnClickListeners() {
        iconBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        iconInfo.setOnClickListener {
            showInfoBottomSheet()
            // Needs a selected pet, and logs the field's current text with its id.
            requireContext().fireRxStateResidenceInfo(viewModel.selectedPharmacyPet.value!!.id, autoCompleteStates.text.toString())
        }

        iconClear.setOnClickListener {
            // Clearing the text also runs the watcher's empty branch. This handler goes further by
            // hiding the banner and clearing the selection in the view model.
            autoCompleteStates.setText("")
            disableCTA()

            iconClear.invisible()
            clPrescribingStateAlertContainer.invisible()
            viewModel.clearPrescribingState()
        }

        buttonInfoCTA.setOnClickListener {
            hideInfoBottomSheet()
            requireContext().fireRxStateResidenceDisclaimer(viewModel.selectedPharmacyPet.value!!.id, autoCompleteStates.text.toString())
        }

        textUpdateStateAddress.setOnClickListener {
            // Both journeys log the address update, and only the new-prescription event also gets
            // canPrescribe. Nothing is logged without a selected state, but the navigation below
            // still happens.
            when (viewModel.pharmacyUserJourney.value ?: NEW_PRESCRIPTION_INTENT) {
                NEW_PRESCRIPTION_INTENT -> {
                    viewModel.selectedPrescribingState.value?.let {
                        requireContext().fireUpdateAddress(it.name, viewModel.selectedPharmacyPet.value?.id, viewModel.pharmacyUserJourney.value, it.canPrescribe)
                    }
                }
                REFILL_PRESCRIPTION_INTENT -> {
                    viewModel.selectedPrescribingState.value?.let {
                        requireContext().fireUpdateAddress(it.name, viewModel.selectedPharmacyPet.value?.id, viewModel.pharmacyUserJourney.value)
                    }
                }
            }

            val bundle = Bundle().also {
                // Tells the destination that an address already exists.
                it.putBoolean("hasAddress", true)
            }

            findNavController().navigate(R.id.action_profileFragment_to_profileInfoFragment, bundle)
        }

        buttonCTA.setOnClickListener {
            // For a new prescription, a state that can prescribe logs and finishes to chat, and
            // any other state logs and goes to the address screen. A new prescription with no
            // selected state does nothing.
            when (viewModel.pharmacyUserJourney.value ?: NEW_PRESCRIPTION_INTENT) {
                NEW_PRESCRIPTION_INTENT -> {
                    viewModel.selectedPrescribingState.value?.let {
                        if (it.canPrescribe) {
                            // The lowercase CTA label is logged with the event, so it reflects
                            // whichever label setData or the selection observer last set.
                            requireContext().firePrescribingStateFinish(it.name, viewModel.selectedPharmacyPet.value?.id, buttonCTA.text.toString().lowercase())
                            (activity as PharmacyActivity).finishToChat(viewModel.selectedPharmacyPet.value?.id ?: "", true)
                        } else {
                            requireContext().fireNotPrescribingStateFinish(it.name, viewModel.selectedPharmacyPet.value?.id, buttonCTA.text.toString().lowercase())
                            findNavController().navigate(R.id.action_profileFragment_to_addressFragment)
                        }
                    }
                }
                REFILL_PRESCRIPTION_INTENT -> {
                    viewModel.selectedPrescribingState.value?.let {
                        requireContext().fireAddressConfirmationFinish(it.name, viewModel.selectedPharmacyPet.value?.id, buttonCTA.text.toString().lowercase())
                    }
                    // For a refill the navigation happens even when no state is selected, and only
                    // the logging depends on a selection.
                    findNavController().navigate(R.id.action_profileFragment_to_addressFragment)
                }
            }
        }
    }

    private fun showInfoBottomSheet() {
        bottomSheetPrescribingStateInfoBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun hideInfoBottomSheet() {
        bottomSheetPrescribingStateInfoBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun handleIsPrescribingState(canPrescribe: Boolean, text: String, typedValue: String) {
        when (viewModel.pharmacyUserJourney.value ?: NEW_PRESCRIPTION_INTENT) {
            NEW_PRESCRIPTION_INTENT -> {
                // Only switches visibility when the banner is not already shown.
                if (!clPrescribingStateAlertContainer.isVisible) {
                    clPrescribingStateAlertContainer.visible()
                }
                textPrescribingStateAlert.text = text

                // The banner background tells the two outcomes apart, with one drawable when the
                // state can prescribe and another when it cannot.
                clPrescribingStateAlertContainer.background =
                    if (canPrescribe) {
                        ContextCompat.getDrawable(requireContext(), R.drawable.background_premium_success_banner)
                    } else {
                        ContextCompat.getDrawable(requireContext(), R.drawable.background_new_prescription_badge)
                    }
            }
            REFILL_PRESCRIPTION_INTENT -> {
                // Refills never show the eligibility banner.
                clPrescribingStateAlertContainer.invisible()
            }
        }
    }

    private fun getPrescribingMessage(state: DomainPrescribingState, eligible: String, ineligible: String): String {
        return if (state.canPrescribe) {
            eligible
        } else {
            ineligible
        }.replace("{{state}}", state.name)
    }

    private fun enableCTA() {
        // Enabled only by a successful match in isStateAbbreviation or selectState.
        buttonCTA.isEnabled = true
    }

    private fun disableCTA() {
        // Disabled on empty text, a failed full-name match or the clear icon.
        buttonCTA.isEnabled = false
    }
}
