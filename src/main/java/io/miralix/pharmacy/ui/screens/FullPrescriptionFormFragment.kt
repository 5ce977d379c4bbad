/*
 * Binds the long refill form's views, fills them once from the shared view model's long request,
 * then pushes every edit back through per-field update calls and reacts to the view model's
 * LiveData. Order in onViewCreated matters: fields are filled before any text watcher exists, and
 * observers are attached last. Clinic entry mixes typed text, suggestion lookups and picked
 * suggestions, with two guards that keep a picked name from being handled as typed text.
 * Submitting fires an analytics event and asks the view model to patch; the patch status then
 * drives the loading overlay, navigation to the success screen or an error toast.
 */
package io.miralix.pharmacy.ui.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.toastGeneralNetworkError
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.pharmacy.domain.Upload
import io.miralix.pharmacy.segment.fireRxPrescriptionLongFormCTA
import io.miralix.pharmacy.segment.fireUploadFileClicked
import io.miralix.pharmacy.segment.trackUploadPrescriptionViewed
import io.miralix.pharmacy.ui.ClinicSuggestionAdapter
import io.miralix.pharmacy.ui.OnUploadDismissListener
import io.miralix.pharmacy.ui.PharmacyActivity
import io.miralix.pharmacy.ui.PharmacyViewModel
import io.miralix.pharmacy.ui.UploadAdapter
import io.miralix.utils.toGmtTime
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Picker type codes passed to showDatePicker; they choose the dialog title and which field and
 * view-model setter receive the picked date. Any other value gets the expiration title and sets
 * nothing, since the when there has no else branch.
 */
const val DATE_ISSUE_TYPE: Int = 1
const val DATE_EXPIRE_TYPE: Int = 2

/**
 * Clinic suggestions are requested from this many typed characters on.
 */
private const val CLINIC_QUERY_MIN_LENGTH = 3

/**
 * Dates are sent and shown as "MM/dd/yyyy", the form of the default expiration date.
 */
private const val PRESCRIPTION_DATE_FORMAT = "MM/dd/yyyy"

/**
 * The long form of a refill request (journey 2): dosage, unit, form, issue and expiration dates,
 * refills, the prescribing clinic with its address and phone and the two clinic consents, the
 * follow-up phone and e-mail, and the prescription files. Submitting patches the request made on
 * the previous screen, uploads the files and goes on to PrescriptionSuccessFragment.
 */
class FullPrescriptionFormFragment : Fragment(), OnUploadDismissListener {

    /**
     * Activity-scoped, so the request created by PrescriptionRequestFragment and the files added
     * through PharmacyActivity are the ones patched here.
     */
    private val viewModel: PharmacyViewModel by sharedViewModel()

    /**
     * Every view below is bound in onCreateView; being lateinit, reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var iconBack: ImageView
    private lateinit var editDosage: EditText
    private lateinit var editUnit: EditText
    private lateinit var editMedicationForm: EditText
    private lateinit var textIssueDate: TextView
    private lateinit var textExpirationDate: TextView
    private lateinit var editRefills: EditText
    private lateinit var autocompleteClinic: AutoCompleteTextView
    private lateinit var editClinicAddress: EditText
    private lateinit var editClinicPhone: EditText
    private lateinit var clSaveClinic: ConstraintLayout
    private lateinit var iconSaveClinic: ImageView
    private lateinit var clContactClinic: ConstraintLayout
    private lateinit var iconContactClinic: ImageView
    private lateinit var editContactPhone: EditText
    private lateinit var editContactEmail: EditText
    private lateinit var recyclerUploads: RecyclerView
    private lateinit var buttonAddFile: Button
    private lateinit var buttonSubmit: Button
    private lateinit var clLoading: ConstraintLayout

    /**
     * Built in onViewCreated because it needs a Context; its data is replaced whenever
     * clinicSuggestions emits.
     */
    private lateinit var clinicAdapter: ClinicSuggestionAdapter

    /**
     * True while a picked clinic's name is written into the field, so the watcher does not store
     * it as a typed name.
     */
    private var selectingClinic = false
    /**
     * Created with the fragment rather than with its view, with this fragment as dismiss listener,
     * so removing an upload ends in onUploadDismiss.
     */
    private val uploadAdapter = UploadAdapter(onUploadDismissListener = this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_full_prescription_form, container, false)
        iconBack = view.findViewById(R.id.iconFullFormBack)
        editDosage = view.findViewById(R.id.editFullFormDosage)
        editUnit = view.findViewById(R.id.editFullFormUnit)
        editMedicationForm = view.findViewById(R.id.editFullFormMedicationForm)
        textIssueDate = view.findViewById(R.id.textFullFormIssueDate)
        textExpirationDate = view.findViewById(R.id.textFullFormExpirationDate)
        editRefills = view.findViewById(R.id.editFullFormRefills)
        autocompleteClinic = view.findViewById(R.id.autocompleteFullFormClinic)
        editClinicAddress = view.findViewById(R.id.editFullFormClinicAddress)
        editClinicPhone = view.findViewById(R.id.editFullFormClinicPhone)
        clSaveClinic = view.findViewById(R.id.clFullFormSaveClinic)
        iconSaveClinic = view.findViewById(R.id.iconFullFormSaveClinic)
        clContactClinic = view.findViewById(R.id.clFullFormContactClinic)
        iconContactClinic = view.findViewById(R.id.iconFullFormContactClinic)
        editContactPhone = view.findViewById(R.id.editFullFormContactPhone)
        editContactEmail = view.findViewById(R.id.editFullFormContactEmail)
        recyclerUploads = view.findViewById(R.id.recyclerFullFormUploads)
        buttonAddFile = view.findViewById(R.id.buttonFullFormAddFile)
        buttonSubmit = view.findViewById(R.id.buttonFullFormSubmit)
        clLoading = view.findViewById(R.id.clFullFormLoading)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireContext().trackUploadPrescriptionViewed()
        recyclerUploads.layoutManager = LinearLayoutManager(requireContext())
        recyclerUploads.adapter = uploadAdapter
        clinicAdapter = ClinicSuggestionAdapter(requireContext(), R.layout.ayp_default_player_ui)
        autocompleteClinic.setAdapter(clinicAdapter)
        // setData must run before setTextWatchers: prefilling with setText while watchers are
        // attached would echo every value back into the view model, and the clinic field would
        // also reset the clinic extras and request suggestions.
        setData()
        setOnClickListeners()
        setTextWatchers()
        // Observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and attached again for the next view.
        observeLiveData()
    }

    /**
     * Fills the fields from the request as it stands, so the default expiration date and a clinic
     * named on the previous screen show up.
     */
    private fun setData() {
        // Reads the current value once; if no request is held yet, every field stays empty.
        viewModel.networkLongPrescriptionRequest.value?.let { request ->
            editDosage.setText(request.dosage_size)
            editUnit.setText(request.dosage_units)
            editMedicationForm.setText(request.dosage_form)
            textIssueDate.text = request.issue_date
            textExpirationDate.text = request.expiration_date
            // Zero refills leaves the field blank instead of showing 0; the refills watcher maps a
            // blank field back to 0, so the two agree.
            if (request.refills > 0) editRefills.setText(request.refills.toString())
            autocompleteClinic.setText(request.clinic_name)
            editClinicAddress.setText(request.clinic_address)
            editClinicPhone.setText(request.clinic_phone_number)
            editContactPhone.setText(request.phone_number)
            // The e-mail may be null, so orEmpty shows a blank field instead.
            editContactEmail.setText(request.email.orEmpty())
        }
    }

    private fun setOnClickListeners() {
        iconBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        textIssueDate.setOnClickListener {
            showDatePicker(DATE_ISSUE_TYPE)
        }
        textExpirationDate.setOnClickListener {
            showDatePicker(DATE_EXPIRE_TYPE)
        }
        clSaveClinic.setOnClickListener {
            // The consent icons are not changed here; they follow the request through the
            // networkLongPrescriptionRequest observer.
            viewModel.updateSaveClinic()
        }
        clContactClinic.setOnClickListener {
            viewModel.updateContactClinic()
        }
        // Runs after the dropdown has already written the item's text, which the clinic watcher
        // skipped through isPerformingCompletion.
        autocompleteClinic.setOnItemClickListener { _, _, position, _ ->
            val clinic = clinicAdapter.getItem(position)
            // The flag brackets this setText so the second write of the name is neither stored as
            // a typed name nor sent as a suggestion query.
            selectingClinic = true
            autocompleteClinic.setText(clinic.name.orEmpty())
            selectingClinic = false
            // Stores the name together with the picked clinic object, unlike the watcher, which
            // passes the name alone.
            viewModel.updateClinic(clinic.name.orEmpty(), clinic)
            // This setText fires the address watcher, so updateClinicAddress stores the picked
            // address as well.
            editClinicAddress.setText(clinic.formattedAddress)
            // The phone field is filled only when clinicPhoneNumber emits, in observeLiveData.
            viewModel.getClinicExtraInfo(clinic)
        }
        buttonAddFile.setOnClickListener {
            // Assumes the host is PharmacyActivity; any other host makes this cast throw
            // ClassCastException.
            val activity = activity as PharmacyActivity
            // The analytics event is skipped when no pet is selected.
            viewModel.selectedPharmacyPet.value?.let { requireContext().fireUploadFileClicked(it.id) }
            // The permission result reopens the file chooser only when isUpload is set.
            activity.isUpload = true
            activity.createChooserDialog(isPrescription = true)
        }
        buttonSubmit.setOnClickListener {
            requireContext().fireRxPrescriptionLongFormCTA(
                viewModel.selectedPharmacyPet.value?.id,
                viewModel.selectedPrescribingState.value?.name,
                viewModel.networkLongPrescriptionRequest.value?.other_medication
            )
            // The outcome arrives through patchedDomainPrescriptionV2 and is handled in
            // observeLiveData.
            viewModel.patchLongPrescriptionRequest()
        }
    }

    private fun setTextWatchers() {
        // Each watcher sends the field's whole text after every change, typed or set in code, so
        // the request keeps mirroring the screen.
        editDosage.addTextChangedListener(afterTextChanged { viewModel.updateDosage(it) })
        editUnit.addTextChangedListener(afterTextChanged { viewModel.updateUnit(it) })
        editMedicationForm.addTextChangedListener(afterTextChanged { viewModel.updateMedicationForm(it) })
        editRefills.addTextChangedListener(afterTextChanged {
            // Blank, non-numeric or out-of-Int text counts as 0: "" and "12345678901" give 0, "3"
            // gives 3.
            viewModel.updateMedicationRefills(it.toIntOrNull() ?: 0)
        })
        editClinicAddress.addTextChangedListener(afterTextChanged { viewModel.updateClinicAddress(it) })
        editClinicPhone.addTextChangedListener(afterTextChanged { viewModel.updateClinicPhoneNumber(it) })
        editContactPhone.addTextChangedListener(afterTextChanged { viewModel.updatePhoneNumber(it) })
        editContactEmail.addTextChangedListener(afterTextChanged { viewModel.updateEmail(it) })
        // Typed clinic names are stored without a clinic object and, from three characters on,
        // every change asks for suggestions: "ab" sends none, while "abc" and then "abcd" each
        // send a query.
        autocompleteClinic.addTextChangedListener(afterTextChanged { name ->
            if (autocompleteClinic.isPerformingCompletion || selectingClinic) return@afterTextChanged
            // A typed name drops the phone number of an earlier selection.
            viewModel.resetClinicExtra()
            viewModel.updateClinic(name)
            if (name.length >= CLINIC_QUERY_MIN_LENGTH) viewModel.getClinicSuggestions(name)
        })
    }

    private fun observeLiveData() {
        // The upload list is replaced whole on each emission, including removals made through
        // onUploadDismiss.
        viewModel.prescriptionList.observe(viewLifecycleOwner) { uploads ->
            uploadAdapter.setList(uploads)
        }
        viewModel.clinicSuggestions.observe(viewLifecycleOwner) { clinics ->
            clinicAdapter.setData(clinics)
        }
        viewModel.clinicPhoneNumber.observe(viewLifecycleOwner) { phone ->
            phone?.phoneNumber?.let { editClinicPhone.setText(it) }
        }
        viewModel.networkLongPrescriptionRequest.observe(viewLifecycleOwner) { request ->
            iconSaveClinic.setImageResource(consentIcon(request.reuse_clinic_info_consent))
            iconContactClinic.setImageResource(consentIcon(request.contact_vet_consent))
        }
        // LiveData hands its held value to a new observer, so this runs on view creation with
        // whatever status the shared view model already holds.
        viewModel.patchedDomainPrescriptionV2.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.LOADING -> visible(clLoading)
                Status.SUCCESS -> {
                    gone(clLoading)
                    findNavController().navigate(
                        FullPrescriptionFormFragmentDirections.actionFullPrescriptionFormFragmentToPrescriptionSuccessFragment()
                    )
                }
                Status.ERROR -> {
                    gone(clLoading)
                    toastGeneralNetworkError(requireContext())
                }
                // No patch requested yet, so nothing is shown.
                Status.UNINITIALIZED -> {}
            }
        }
    }

    override fun onUploadDismiss(upload: Upload) {
        // The adapter is not edited directly; the shortened list comes back through
        // prescriptionList.
        viewModel.removePrescription(upload)
    }

    /**
     * Maps a consent flag to the filled or the empty circle drawable.
     */
    private fun consentIcon(given: Boolean) =
        if (given) R.drawable.ic_circle_selected else R.drawable.ic_circle_unselected

    /**
     * The picker returns UTC midnight of the chosen day; toGmtTime keeps that day in the device's
     * zone before formatting.
     */
    private fun showDatePicker(type: Int) {
        // Any type other than DATE_ISSUE_TYPE gets the expiration title.
        val title = if (type == DATE_ISSUE_TYPE) R.string.rx_full_form_issue_date else R.string.rx_full_form_expiration_date
        // No initial selection is set, so the picker opens without a preselected day whatever the
        // field shows.
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getString(title))
            .build()
        datePicker.addOnPositiveButtonClickListener { selection ->
            val date = SimpleDateFormat(PRESCRIPTION_DATE_FORMAT, Locale.US).format(selection.toGmtTime())
            // Only the two known types write a value, and each updates its text view and the view
            // model together.
            when (type) {
                DATE_ISSUE_TYPE -> {
                    textIssueDate.text = date
                    viewModel.updateIssueDate(date)
                }
                DATE_EXPIRE_TYPE -> {
                    textExpirationDate.text = date
                    viewModel.updateExpirationDate(date)
                }
            }
        }
        // The tag names the dialog inside the parent fragment manager.
        datePicker.show(parentFragmentManager, "PRESCRIPTION_DATE_PICKER")
    }

    /**
     * Adapts a String callback to TextWatcher; only afterTextChanged forwards, and a null Editable
     * becomes an empty string.
     */
    private fun afterTextChanged(onChanged: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            onChanged(s?.toString().orEmpty())
        }
    }
}
