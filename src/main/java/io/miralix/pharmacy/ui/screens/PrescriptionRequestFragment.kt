/*
 * Lets the user name a medication and a clinic, or mark either as not known, and then submit a
 * prescription request through the PharmacyViewModel, which Koin's sharedViewModel scopes to the
 * host activity. onCreateView binds the views and sets up keyboard insets. onViewCreated starts
 * the request in the view model and wires the listeners, adapters, clickable description and
 * keyboard scrolling. onResume subscribes to the request DTO, the suggestion lists and the two
 * unknown flags. Text flows into the view model, and the view model's LiveData flows back into
 * icons, adapters and the button state. Submitting either opens a missing-info dialog or sends the
 * request, then navigates or shows a follow-up dialog depending on the user journey.
 */
package io.miralix.pharmacy.ui.screens

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import io.miralix.R
import io.miralix.common.endingPosition
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.isNotBlankOrEmpty
import io.miralix.common.startingPosition
import io.miralix.common.toastGeneralNetworkError
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.journal.ui.screens.list.MedicationSuggestionAdapter
import io.miralix.pharmacy.segment.fireRxPopupChatNow
import io.miralix.pharmacy.segment.fireRxPopupMaybeLater
import io.miralix.pharmacy.segment.fireRxPopupSpeedUpMainCTA
import io.miralix.pharmacy.segment.fireRxPopupSpeedUpSecondaryCTA
import io.miralix.pharmacy.segment.fireRxSubmitRequest
import io.miralix.pharmacy.ui.ClinicSuggestionAdapter
import io.miralix.pharmacy.ui.PharmacyActivity
import io.miralix.pharmacy.ui.PharmacyViewModel
import io.miralix.utils.fuzzyIconRotation

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PrescriptionRequestFragment : Fragment() {
    /**
     * onCreateView binds every lateinit view below, so none of them may be read before it runs;
     * root also receives the keyboard padding on API 30 and up.
     */
    private lateinit var root : ConstraintLayout
    private lateinit var buttonCTA : Button
    private lateinit var iconBack : ImageView
    private lateinit var iconMedicationSelected : ImageView
    private lateinit var iconClinicSelected : ImageView
    private lateinit var iconNotifyPrescribingSelected: ImageView
    /**
     * Made invisible, not gone, when the selected prescribing state can prescribe, so its space in
     * the layout is kept.
     */
    private lateinit var clNotifyPrescribingState: ConstraintLayout
    private lateinit var textDescription : TextView
    private lateinit var adapterMedicationAutocomplete: MedicationSuggestionAdapter
    private lateinit var adapterClinicAutocomplete: ClinicSuggestionAdapter
    private lateinit var autocompleteMedication : AutoCompleteTextView
    private lateinit var autocompleteClinic : AutoCompleteTextView
    private lateinit var clMedicationNotSure : ConstraintLayout
    private lateinit var clClinicNotSure : ConstraintLayout
    private lateinit var iconRotate: ImageView
    private lateinit var clLoadingContainer: ConstraintLayout

    //Keyboard focus
    private lateinit var textDrugTitle: TextView // use to scroll to title of top when drug field is in focus
    /**
     * Scrolled by the keyboard listener to keep the focused field in view.
     */
    private lateinit var nestedScrollContainer: NestedScrollView

    /**
     * Activity-scoped, so the selected pet, prescribing state and journey set on earlier screens
     * of the same activity are read here.
     */
    private val viewModel: PharmacyViewModel by sharedViewModel()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_prescription_request, container, false)
        root = view.findViewById(R.id.containerHomeRewardsPoints)
        // Must follow the assignment of root, because it installs an insets listener on root and
        // an uninitialized lateinit would throw.
        setSoftInputAdjustResize()
        iconBack = view.findViewById(R.id.iconConfetti)
        iconMedicationSelected = view.findViewById(R.id.iconSendMessage)
        iconClinicSelected = view.findViewById(R.id.iconMaleSelected)
        iconNotifyPrescribingSelected = view.findViewById(R.id.iconStreakPopupClose)

        textDescription = view.findViewById(R.id.textExpirationDateTitle)
        autocompleteMedication = view.findViewById(R.id.badgeNewQuizItem)
        autocompleteClinic = view.findViewById(R.id.avatarPet)
        clMedicationNotSure = view.findViewById(R.id.clRequestMedContainer)
        clClinicNotSure = view.findViewById(R.id.clFemaleContainer)
        buttonCTA = view.findViewById(R.id.buttonConsultCTA)
        clNotifyPrescribingState = view.findViewById(R.id.clSecondaryDisabled)
        clLoadingContainer = view.findViewById(R.id.clReadMore)
        iconRotate = view.findViewById(R.id.imageAcademyProgress2)

        textDrugTitle = view.findViewById(R.id.textFieldEmail)
        nestedScrollContainer = view.findViewById(R.id.notification_main_column_container)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, including when the view is rebuilt after returning from the
        // back stack.
        viewModel.initiateLongPrescriptionRequest()
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
        setOnFocusListeners()

        // Medication
        setMedicationAutocompleteAdapter()
        setMedicationAutocompleteListener()

        // Clinic
        setClinicAutocompleteAdapter()
        setClinicAutoComplete()

        // Reads the prescribing state only once, so a later change to it does not update the
        // opt-in row.
        showPrescribingStateOptIn()
        setClickableText()
        setupKeyboardListener()
        // Not-sure rows are shown for every journey except NEW_PRESCRIPTION_INTENT, including a
        // null journey.
        handleRequiredFields()
    }

    override fun onResume() {
        super.onResume()
        // The two unknown-flag observers use viewLifecycleOwner as owner, while the request and
        // suggestion observers use the fragment itself.
        observePrescriptionRequest()
        observeMedicationSuggestions()
        observeClinicSuggestions()
        observeClinicUnknown()
        observeMedicationUnknown()
    }

    private fun handleRequiredFields() {
        // A null journey falls into the else branch here, whereas observeDomainPrescription
        // defaults null to NEW_PRESCRIPTION_INTENT.
        when(viewModel.pharmacyUserJourney.value) {
            NEW_PRESCRIPTION_INTENT -> {
                gone(clMedicationNotSure)
                gone(clClinicNotSure)
            }
            else -> {
                visible(clMedicationNotSure)
                visible(clClinicNotSure)
            }
        }
    }

    private fun observeClinicUnknown() {
        viewModel.clinicUnknown.observe(viewLifecycleOwner) { notSure ->
            clinicUnknown(notSure)
        }
    }

    private fun observeMedicationUnknown() {
        viewModel.medicationUnknown.observe(viewLifecycleOwner) { notSure ->
            medicationUnknown(notSure)
        }
    }

    private fun setOnClickListeners() {
        iconBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Flips the flag by negating its current value, so medicationUnknown must already hold a
        // non-null value or the click throws.
        clMedicationNotSure.setOnClickListener {
            viewModel.toggleMedicationUnknown(
                    !viewModel.medicationUnknown.value!!
            )
        }
        clClinicNotSure.setOnClickListener {
            viewModel.toggleClinicUnknown(
                    !viewModel.clinicUnknown.value!!
            )
        }

        // The analytics event is sent only when a prescribing state is selected; the submit logic
        // below runs whether or not it is.
        buttonCTA.setOnClickListener {
            viewModel.selectedPrescribingState.value?.let { state ->
                fireRxSubmitRequest(
                        context = requireContext(),
                        petId = viewModel.selectedPharmacyPet.value!!.id,
                        prescribingState = state.name,
                        medicationName = viewModel.selectedMedication.value?.medicationName,
                        clinicName = viewModel.selectedClinic.value?.name
                )
            }
            when {
                // If either flag is true, the dialog is shown and no request is sent.
                medicationOrClinicNotSure() -> {
                    showMissingDataDialog()
                }
                else -> {
                    // The observer is attached before the send, so the LOADING, SUCCESS or ERROR
                    // outcome produced by the send reaches it.
                    observeDomainPrescription()
                    viewModel.sendPrescriptionRequest()
                }
            }
        }
        // The icon is not changed here; it is redrawn only by observePrescriptionRequest from the
        // DTO's notification_opt_in value.
        iconNotifyPrescribingSelected.setOnClickListener {
            viewModel.toggleNotificationOptIn()
        }
    }

    private fun showPrescribingStateOptIn() {
        viewModel.selectedPrescribingState.value?.let { state ->
            if(state.canPrescribe) {
                invisible(clNotifyPrescribingState)
            }
        }
    }

    /**
     * Reuses dialog_prescription_request: chat-now closes to chat for the selected pet,
     * maybe-later finishes the whole activity, and the minimize icon only dismisses the dialog.
     */
    private fun showMissingDataDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val view: View = layoutInflater.inflate(R.layout.dialog_prescription_request, null)
        builder.setView(view)
        val dialog = builder.create()
        // A transparent window background lets the inflated layout's own background show without
        // the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val textFaqTitle: TextView = view.findViewById(R.id.textFaqTitle)
        val textExpires: TextView = view.findViewById(R.id.textExpires)
        val buttonQuickEntry: Button = view.findViewById(R.id.buttonQuickEntry)
        val textExpiresTitle: TextView = view.findViewById(R.id.textExpiresTitle)
        val iconMinimize: ImageView = view.findViewById(R.id.iconMinimize)
        // Strings are placed into the reused layout by view, not by view name, so the title string
        // goes into textExpires and the body into textFaqTitle.
        buttonQuickEntry.text = requireContext().resources?.getString(R.string.rx_missing_info_chat_now)
        textExpiresTitle.text = requireContext().resources?.getString(R.string.rx_missing_info_maybe_later)
        textFaqTitle.text = requireContext().resources?.getString(R.string.rx_missing_info_body)
        textExpires.text = requireContext().resources?.getString(R.string.rx_missing_info_title)
        buttonQuickEntry.setOnClickListener {
            viewModel.selectedPrescribingState.value?.let { state ->
                fireRxPopupChatNow(
                        context = requireContext(),
                        petId = viewModel.selectedPharmacyPet.value!!.id,
                        prescribingState = state.name
                )
            }
            (activity as PharmacyActivity).finishToChat(viewModel.selectedPharmacyPet.value?.id ?: "")
        }
        textExpiresTitle.setOnClickListener {
            viewModel.selectedPrescribingState.value?.let { state ->
                fireRxPopupMaybeLater(
                        context = requireContext(),
                        petId = viewModel.selectedPharmacyPet.value!!.id,
                        prescribingState = state.name
                )
            }
            activity?.finish()
        }
        iconMinimize.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Not cancelable and with the minimize icon hidden, so the user must press one of its two
     * actions to leave it.
     */
    private fun showLongFormDataDialog(petName: String) {
        val builder = AlertDialog.Builder(requireContext())
        val view: View = layoutInflater.inflate(R.layout.dialog_prescription_request, null)
        builder.setView(view)
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val textFaqTitle: TextView = view.findViewById(R.id.textFaqTitle)
        val textExpires: TextView = view.findViewById(R.id.textExpires)
        val buttonQuickEntry: Button = view.findViewById(R.id.buttonQuickEntry)
        val textExpiresTitle: TextView = view.findViewById(R.id.textExpiresTitle)
        val iconMinimize: ImageView = view.findViewById(R.id.iconMinimize)
        gone(iconMinimize)
        buttonQuickEntry.text = requireContext().resources?.getString(R.string.rx_speed_up_provide_information)
        textExpiresTitle.text = requireContext().resources?.getString(R.string.subtitle_checklist_prescription)
        textFaqTitle.text = requireContext().resources?.getString(R.string.rx_speed_up_body)
        // The pet name is the format argument of the title string.
        textExpires.text = requireContext().resources?.getString(R.string.rx_speed_up_title, petName)
        buttonQuickEntry.setOnClickListener {
            viewModel.selectedPrescribingState.value?.let { state ->
                fireRxPopupSpeedUpMainCTA(
                        context = requireContext(),
                        petId = viewModel.selectedPharmacyPet.value!!.id,
                        prescribingState = state.name
                )
            }
            // Dismissed before navigating, so the dialog does not stay attached to a fragment that
            // is being replaced.
            dialog.dismiss()
            findNavController().navigate(R.id.action_profileFragment_to_remindersListFragment)
        }
        textExpiresTitle.setOnClickListener {
            viewModel.selectedPrescribingState.value?.let { state ->
                fireRxPopupSpeedUpSecondaryCTA(
                        context = requireContext(),
                        petId = viewModel.selectedPharmacyPet.value!!.id,
                        prescribingState = state.name
                )
            }
            dialog.dismiss()
            (activity as PharmacyActivity).finishToChat(viewModel.selectedPharmacyPet.value?.id ?: "")
        }
        dialog.show()
    }

    /**
     * True when either flag is true; both flags must be non-null, or the !! throws.
     */
    private fun medicationOrClinicNotSure() : Boolean {
        return (viewModel.clinicUnknown.value!!) || (viewModel.medicationUnknown.value!!)
    }

    /**
     * Owned by the fragment itself, and a new observer is added on each submit click that reaches
     * the send.
     */
    private fun observeDomainPrescription() {
        viewModel.domainPrescriptionV2.observe(this) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // a missing journey is treated as journey 1
                    val pharmacyUserJourney = viewModel.pharmacyUserJourney.value ?: NEW_PRESCRIPTION_INTENT
                    // There is no else branch, so for any journey other than these two a success
                    // only hides the loading overlay.
                    when(pharmacyUserJourney) {
                        NEW_PRESCRIPTION_INTENT -> {
                            findNavController().navigate(R.id.action_profileInfoFragment_to_profileFragment)
                        }
                        REFILL_PRESCRIPTION_INTENT -> {
                            showLongFormDataDialog(petName = viewModel.selectedPharmacyPet.value!!.name)
                        }
                    }
                }
                Status.ERROR -> {
                    toastGeneralNetworkError(requireContext())
                    hideLoading()
                }
                Status.LOADING -> {
                    showLoading()
                }
                // UNINITIALIZED leaves the loading overlay in whatever state it was already in.
                Status.UNINITIALIZED -> {}
            }
        }
    }

    private fun setMedicationAutocompleteAdapter() {
        adapterMedicationAutocomplete = MedicationSuggestionAdapter(requireContext(), R.layout.ayp_default_player_ui)
        autocompleteMedication.setAdapter(adapterMedicationAutocomplete)
        // setText fires the TextWatcher first, which for a name of three or more characters calls
        // updateMedication with the text alone; the call on the next line then records the name
        // together with the selected object.
        autocompleteMedication.setOnItemClickListener { _, _, position, _ ->
            adapterMedicationAutocomplete.getItem(position)?.let { selectedMedication ->
                autocompleteMedication.setText(selectedMedication.medicationName)
                viewModel.updateMedication(selectedMedication.medicationName, selectedMedication)
            }
        }
    }

    private fun setMedicationAutocompleteListener() {
        autocompleteMedication.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only input of three or more characters reaches the view model: "abc" fetches
                // suggestions, "ab" does not, and shortening below three leaves the last recorded
                // value unchanged.
                if (s.length > 2) {
                    viewModel.toggleMedicationUnknown(false)
                    viewModel.fetchMedicationSuggestions(s.toString())
                    viewModel.updateMedication(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, including clears, so the button always reflects the current
                // text.
                handleEnablingButton()
            }

        })
    }

    private fun setClinicAutocompleteAdapter() {
        adapterClinicAutocomplete = ClinicSuggestionAdapter(requireContext(), R.layout.ayp_default_player_ui)
        autocompleteClinic.setAdapter(adapterClinicAutocomplete)
        // As with medication, setText triggers the watcher before updateClinic receives the clinic
        // object and getClinicExtraInfo is requested.
        autocompleteClinic.setOnItemClickListener { _, _, position, _ ->
            adapterClinicAutocomplete.getItem(position).let { selectedClinic ->
                autocompleteClinic.setText(selectedClinic.name)
                // The clinic name may be null, in which case an empty string is passed.
                viewModel.updateClinic(selectedClinic.name ?: "", selectedClinic)
                viewModel.getClinicExtraInfo(selectedClinic)
            }
        }
    }

    private fun setClinicAutoComplete() {
        autocompleteClinic.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Unlike the medication watcher, s is nullable here, and null counts as length 0.
                if ((s?.length ?: 0) > 2) {
                    viewModel.toggleClinicUnknown(false)
                    viewModel.fetchClinicSuggestions(s.toString())
                    viewModel.updateClinic(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {
                handleEnablingButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })
    }

    private fun observePrescriptionRequest() {
        // A null DTO leaves the opt-in icon unchanged.
        viewModel.networkPrescriptionRequest.observe(this) { dto ->
            dto?.let {
                enableNotificationOptIn(it.notification_opt_in)
            }
        }
    }

    private fun observeMedicationSuggestions() {
        // Each non-null list is passed to the adapter; a null emission keeps the current
        // suggestions.
        viewModel.medicationSuggestions.observe(this) { suggestions ->
            suggestions?.let {
                adapterMedicationAutocomplete.setData(it)
            }
        }
    }

    private fun observeClinicSuggestions() {
        viewModel.clinicSuggestions.observe(this) { suggestions ->
            suggestions?.let {
                adapterClinicAutocomplete.setData(it)
            }
        }
    }


    /**
     * Setting the text to empty triggers the watcher: its length is 0, so nothing is fetched, but
     * afterTextChanged still recomputes the button state.
     */
    private fun medicationUnknown(unknown: Boolean) {
        when(unknown) {
            true -> {
                autocompleteMedication.setText("")
                iconMedicationSelected.setImageResource(R.drawable.ic_check_circle)
            }
            else -> {
                // Typing three or more characters calls toggleMedicationUnknown(false), which is
                // how this branch is reached when the flag LiveData emits.
                iconMedicationSelected.setImageResource(R.drawable.ic_tracker_grooming)
                handleEnablingButton()
            }
        }
    }

    /**
     * Same flow as medicationUnknown, applied to the clinic field and icon.
     */
    private fun clinicUnknown(unknown: Boolean) {
        when(unknown) {
            true -> {
                autocompleteClinic.setText("")
                iconClinicSelected.setImageResource(R.drawable.ic_check_circle)
            }
            else -> {
                iconClinicSelected.setImageResource(R.drawable.ic_tracker_grooming)
                handleEnablingButton()
            }
        }    }

    /**
     * The check icon shows the opted-in state; any other value shows the default icon.
     */
    private fun enableNotificationOptIn(optedIn: Boolean) {
        when(optedIn) {
            true -> {
                iconNotifyPrescribingSelected.setImageResource(R.drawable.ic_check_circle)
            }
            else -> {
                iconNotifyPrescribingSelected.setImageResource(R.drawable.ic_tracker_grooming)
            }
        }
    }

    private fun showLoading() {
        visible(clLoadingContainer)
        // Each call starts a rotation on iconRotate; hideLoading only hides the container.
        fuzzyIconRotation(iconRotate).start()
    }

    private fun hideLoading() {
        gone(clLoadingContainer)
    }

    private fun setClickableText() {
        // An empty name is used when no pet is selected.
        val petName = viewModel.selectedPharmacyPet.value?.name ?: ""
        val descriptionText = resources.getString(R.string.request_medical_records_success_notification, petName)
        val clickableText = resources.getString(R.string.request_medical_records_success_title)
        val spannableString = SpannableString(descriptionText)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                (activity as PharmacyActivity).finishToChat(viewModel.selectedPharmacyPet.value?.id ?: "")
            }
        }
        // The span's bounds come from the startingPosition and endingPosition extensions; setSpan
        // throws if either falls outside the text or the end comes before the start.
        spannableString.setSpan(
                clickableSpan,
                descriptionText.startingPosition(clickableText),
                descriptionText.endingPosition(clickableText),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textDescription.text = spannableString
        // Without LinkMovementMethod the TextView does not deliver clicks to the ClickableSpan.
        textDescription.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A null journey uses the refill rules.
     */
    private fun handleEnablingButton() {
        when(viewModel.pharmacyUserJourney.value) {
            NEW_PRESCRIPTION_INTENT -> { handleEnablingButtonForNew() }
            else -> { handleEnablingButtonForRefill() }
        }
    }

    /**
     * Both fields must contain non-blank text; the unknown flags are not consulted in this
     * journey.
     */
    private fun handleEnablingButtonForNew() {
        buttonCTA.isEnabled = isNotBlankOrEmpty(autocompleteClinic.text) &&
                isNotBlankOrEmpty(autocompleteMedication.text)
    }

    /**
     * Each field passes if its flag is true or its text is not blank; for example, clinicUnknown
     * true with medication "abc" enables the button, while both flags false with an empty clinic
     * field disables it.
     */
    private fun handleEnablingButtonForRefill() {
        buttonCTA.isEnabled = (viewModel.clinicUnknown.value!! || isNotBlankOrEmpty(autocompleteClinic.text)) &&
                (viewModel.medicationUnknown.value!! || isNotBlankOrEmpty(autocompleteMedication.text))
    }

    private fun setOnFocusListeners() {
        // Both backgrounds are reset first, and then only the field gaining focus gets the focused
        // drawable; losing focus just resets.
        autocompleteMedication.setOnFocusChangeListener { view, hasFocus ->
            clearUIFocus()
            if (hasFocus) setUIFocus(view)
        }

        autocompleteClinic.setOnFocusChangeListener { view, hasFocus ->
            clearUIFocus()
            if (hasFocus) setUIFocus(view) }
    }

    private fun clearUIFocus() {
        autocompleteMedication.background = AppCompatResources.getDrawable(requireContext(), R.drawable.background_empty_list_card)
        autocompleteClinic.background = AppCompatResources.getDrawable(requireContext(), R.drawable.background_empty_list_card)
    }

    private fun setUIFocus(view: View) {
        view.background = AppCompatResources.getDrawable(requireContext(),
                R.drawable.background_et_input_disabled)
    }

    private fun setupKeyboardListener() {
        // The listener is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        KeyboardVisibilityEvent.setEventListener(
                requireActivity(),
                viewLifecycleOwner
        ) { isOpen ->
            when(isOpen) {
                true -> {
                    // With the keyboard open, a focused medication field scrolls to the drug
                    // title, and any other focus scrolls to the container's bottom coordinate;
                    // closing the keyboard scrolls back to its top coordinate.
                    when(autocompleteMedication.hasFocus()) {
                        true -> {
                            nestedScrollContainer.smoothScrollTo(0 ,textDrugTitle.top)
                        }
                        else -> {
                            nestedScrollContainer.smoothScrollTo(0, nestedScrollContainer.bottom)
                        }
                    }
                }
                else -> {
                    nestedScrollContainer.smoothScrollTo(0, nestedScrollContainer.top)
                }
            }
        }
    }
    // region soft input adjust resize

    private fun setSoftInputAdjustResize() {
        // On API 30 and up the window draws behind the system bars and root is padded by the IME
        // inset; older versions use adjustResize instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.setDecorFitsSystemWindows(false)
            root.setOnApplyWindowInsetsListener { _, windowInsets ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val imeHeight = windowInsets.getInsets(WindowInsets.Type.ime()).bottom
                    // For example, a 900 px keyboard gives root 900 px of bottom padding, and a
                    // hidden keyboard gives 0.
                    root.setPadding(0, 0, 0, imeHeight)
                }
                // The insets are returned unconsumed, so child views still receive them.
                windowInsets
            }
        }
        else {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    // endregion
}
