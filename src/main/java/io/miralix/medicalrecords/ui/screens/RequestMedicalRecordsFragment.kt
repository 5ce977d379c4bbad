/*
 * Guides the user through requesting a pet's medical records. It starts on an intro panel, then
 * shows a search panel inside a bottom sheet. There, typed text queries clinics, and a tapped
 * result is handed to the shared view model. All state lives in MedicalRecordsViewModel: the
 * fragment observes its clinic results, selected clinics, pet and request response, and mirrors
 * them into views. onCreateView must run first to bind the lateinit views. onResume then
 * re-applies observers, adapters, the text watcher and listeners, removing earlier observers and
 * the earlier watcher so they do not pile up. Submitting requires a complete pet profile;
 * otherwise a dialog offers to edit the pet.
 */
package io.miralix.medicalrecords.ui.screens

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.miralix.R
import io.miralix.common.disable
import io.miralix.common.enable
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.helper.SoftKeyBoardHelper
import io.miralix.home.PetV2
import io.miralix.medicalrecords.domain.DomainVeterinaryClinic
import io.miralix.medicalrecords.ui.ClinicSearchAdapter
import io.miralix.medicalrecords.ui.MedicalRecordsViewModel
import io.miralix.medicalrecords.ui.SelectedClinicAdapter
import io.miralix.pet.ui.screens.PetActivity

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RequestMedicalRecordsFragment : Fragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments in the same
     * activity see the same selected clinics, pet and request state.
     */
    private val requestMedRecordsViewModel: MedicalRecordsViewModel by sharedViewModel()

    private lateinit var imageChatBackground: ImageView
    private lateinit var constraintLayoutIntro: ConstraintLayout
    private lateinit var textIntroTitle: TextView
    private lateinit var imageStart: ImageView
    private lateinit var textGoBack: TextView
    private lateinit var constraintLayoutSearch: ConstraintLayout
    private lateinit var textSearchBack: TextView
    private lateinit var textInputSearch: TextView
    private lateinit var recyclerSearchResults: RecyclerView
    private lateinit var recyclerClinics: RecyclerView
    private lateinit var imageAdd: ImageButton
    private lateinit var textAdd: TextView
    private lateinit var textSearchSupport: TextView
    private lateinit var textViewNoClinics: TextView
    private lateinit var progressBarRequest: ProgressBar
    private lateinit var bottomSheet: ConstraintLayout
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    /**
     * The adapters belong to the fragment instance, not its view, so they outlive view recreation
     * and are simply re-attached in setUpRecyclerViews.
     */
    private val clinicSearchAdapter = ClinicSearchAdapter { onClickClinic(it) }
    private val clinicSelectedAdapter = SelectedClinicAdapter { onCheckClinic(it) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_request_medical_records_layout, container, false)

        imageChatBackground = view.findViewById(R.id.imageChatBackground)
        constraintLayoutIntro = view.findViewById(R.id.constraintLayoutIntro)
        textIntroTitle = view.findViewById(R.id.textIntroTitle)
        imageStart = view.findViewById(R.id.imageStart)
        textGoBack = view.findViewById(R.id.textGoBack)
        constraintLayoutSearch = view.findViewById(R.id.constraintLayoutSearch)
        textSearchBack = view.findViewById(R.id.textSearchBack)
        textInputSearch = view.findViewById(R.id.textInputSearch)
        recyclerSearchResults = view.findViewById(R.id.recyclerSearchResults)
        recyclerClinics = view.findViewById(R.id.recyclerClinics)
        imageAdd = view.findViewById(R.id.imageAdd)
        textAdd = view.findViewById(R.id.textAdd)
        textSearchSupport = view.findViewById(R.id.textSearchSupport)
        textViewNoClinics = view.findViewById(R.id.textViewNoClinics)
        progressBarRequest = view.findViewById(R.id.progressBarRequest)
        bottomSheet = view.findViewById(R.id.bottomSheetMedicalRecords)
        // The sheet starts collapsed and is only expanded when the user taps imageStart.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        return view
    }

    override fun onResume() {
        super.onResume()


        // Runs before the observers deliver anything, so the add button reflects whatever
        // selection the shared view model already holds.
        checkClinicsChecked()
        addObservers()
        setUpRecyclerViews()
        setTextListener()
        setClickListeners()
    }

    /**
     * Handles a tap on a search result. Clearing the text also fires the watcher with length 0,
     * which is under the three-character threshold, so no new query is sent.
     */
    private fun onClickClinic(clinic: DomainVeterinaryClinic) {
        requestMedRecordsViewModel.onSelectedMedicalCenter(clinic)

        recyclerSearchResults.invisible()

        clinicSearchAdapter.clinics = emptyList()
        textInputSearch.text = ""

        view?.let { SoftKeyBoardHelper.hide(requireContext(), it) }

    }

    /**
     * Checkbox taps go through the same view model entry point as search picks; the view model
     * decides what changes.
     */
    private fun onCheckClinic(clinic: DomainVeterinaryClinic) {
        requestMedRecordsViewModel.onSelectedMedicalCenter(clinic)
    }

    /**
     * Enables submitting only when at least one clinic is checked. For example, two selected
     * clinics with one checked give size 1, so the button is enabled; with none checked it is
     * disabled and its label is drawn at half opacity.
     */
    private fun checkClinicsChecked() {
        val size = composeClinics().size

        if (size > 0) {
            imageAdd.enable()
            textAdd.alpha = 1.0F
        } else {
            imageAdd.disable()
            textAdd.alpha = 0.5F
        }
    }

    private fun addObservers() {
        // onResume runs on every return to the screen, so existing observers for this view
        // lifecycle are removed first; otherwise each resume would add another copy of every
        // callback.
        requestMedRecordsViewModel.queriedVeterinaryClinics.removeObservers(viewLifecycleOwner)
        requestMedRecordsViewModel.selectedMedicalCenters.removeObservers(viewLifecycleOwner)
        requestMedRecordsViewModel.pet.removeObservers(viewLifecycleOwner)
        requestMedRecordsViewModel.queriedVeterinaryClinics.observe(viewLifecycleOwner){
            // An empty result list is ignored, so the previous results, or the hidden state set by
            // onClickClinic, stay as they are.
            if (it.any()) {
                recyclerSearchResults.visible()
                clinicSearchAdapter.clinics = it
            }
        }
        requestMedRecordsViewModel.selectedMedicalCenters.observe(viewLifecycleOwner){
            // With null data, neither the empty label nor the list is touched, but the add button
            // state is still recomputed below.
            if (it?.data != null) {
                if (it.data.isNotEmpty() && it.data.size > 0) {
                    textViewNoClinics.invisible()
                } else {
                    textViewNoClinics.visible()
                }
                clinicSelectedAdapter.clinics = it.data
            }
            checkClinicsChecked()
        }
        // The title is built from a format string. A loaded pet named Rex gives "Rex's", while
        // loading or a blank name gives "your pet's". A pet error leaves the screen through a back
        // press.
        requestMedRecordsViewModel.pet.observe(viewLifecycleOwner){ pet ->
            when (pet.status) {
                Status.LOADING -> textIntroTitle.text = getString(R.string.request_medical_records_intro_title).format("your pet's")
                Status.SUCCESS -> {
                    if (!pet.data?.name.isNullOrBlank()) {
                        textIntroTitle.text = getString(R.string.request_medical_records_intro_title).format(pet.data?.name + "'s")
                    } else {
                        textIntroTitle.text = getString(R.string.request_medical_records_intro_title).format("your pet's")
                    }
                }
                Status.ERROR -> activity?.onBackPressed()
                Status.UNINITIALIZED -> {}
            }
        }
    }

    private fun recordRequestObserver() {
        // Returns early if the response already has any observer, so repeated submits do not
        // register duplicate navigation or toast callbacks.
        if (requestMedRecordsViewModel.requestMedicalRecordsResponse.hasObservers()) return
        requestMedRecordsViewModel.requestMedicalRecordsResponse.observe(viewLifecycleOwner) { request ->
            when(request.status) {
                // Disabling the button while loading blocks duplicate submissions.
                Status.LOADING -> {
                    imageAdd.disable()
                    textAdd.alpha = 0.5F
                    progressBarRequest.visible()
                }
                Status.SUCCESS -> {
                    progressBarRequest.gone()
                    findNavController().navigate(R.id.action_requestMedicalRecords_to_requestMedicalRecordsSuccessFragment)
                }
                Status.ERROR -> {
                    progressBarRequest.gone()
                    Toast.makeText(requireContext(), requireContext().getString(R.string.request_medical_records_error), Toast.LENGTH_LONG).show()
                    // After an error, the button is re-enabled only if clinics are still checked.
                    checkClinicsChecked()
                }
                Status.UNINITIALIZED -> {}
            }
        }
    }

    private fun setUpRecyclerViews() {
        // Each RecyclerView gets its own new LayoutManager, because one manager cannot be attached
        // to two RecyclerViews.
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerSearchResults.adapter = clinicSearchAdapter
        recyclerSearchResults.layoutManager = layoutManager

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.item_divider)?.let {
            dividerItemDecoration.setDrawable(it)
        }
        // setUpRecyclerViews runs on every resume, so the divider is added only once to avoid
        // stacked dividers.
        if (recyclerSearchResults.itemDecorationCount == 0) {
            recyclerSearchResults.addItemDecoration(dividerItemDecoration)
        }

        val clinicsLayoutManager = LinearLayoutManager(requireContext())
        recyclerClinics.adapter = clinicSelectedAdapter
        recyclerClinics.layoutManager = clinicsLayoutManager
    }

    private fun setClickListeners() {

        // Switches from the intro panel to the search panel and expands the sheet.
        imageStart.setOnClickListener {
            requestMedRecordsViewModel.pet.value?.data?.let { checkPetInformation(it) }
            imageChatBackground.invisible()
            constraintLayoutIntro.invisible()
            constraintLayoutSearch.visible()
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        textGoBack.setOnClickListener {
            activity?.onBackPressed()
        }

        // Reverses the start action: the search panel is hidden, the intro returns and the sheet
        // collapses.
        textSearchBack.setOnClickListener {
            constraintLayoutSearch.gone()
            constraintLayoutIntro.visible()
            imageChatBackground.visible()
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        imageAdd.setOnClickListener {

            // If the pet is not loaded, let yields null, which is not true, so the user sees the
            // completion dialog instead. The call below assumes petUuid already holds a value; the
            // !! throws otherwise.
            if (requestMedRecordsViewModel.pet.value?.data?.let { pet -> checkPetInformation(pet) } == true) {
                recordRequestObserver()

                requestMedRecordsViewModel.requestMedicalRecords(
                    requestMedRecordsViewModel.petUuid.value!!,
                    ClinicRequest(composeClinics())
                )
            } else {
                createDialog()
            }
        }

        // The cast assumes the host is MedicalRecordsActivity and throws ClassCastException under
        // any other activity.
        textSearchSupport.setOnClickListener {
            (requireActivity() as MedicalRecordsActivity).navigateToChat()
        }

    }

    /**
     * Collects the ids of selected clinics whose checked flag is exactly true; false and null are
     * skipped. A missing list yields an empty array, which keeps the add button disabled.
     */
    private fun composeClinics(): Array<String> {
        val array = mutableListOf<String>()
        val clinics = requestMedRecordsViewModel.selectedMedicalCenters.value?.data

        clinics?.forEach {
            if (it.checked == true) {
                array.add(it.id)
            }
        }

        return array.toTypedArray()
    }

    /**
     * The name must be non-empty; breed, birthdate and species must be non-null and non-empty.
     * Whitespace-only values still pass.
     */
    private fun checkPetInformation(pet: PetV2): Boolean {
        return pet.name.isNotEmpty() && !pet.breed.isNullOrEmpty() && !pet.birthdate.isNullOrEmpty() && !pet.species.isNullOrEmpty()
    }

    /**
     * Holds the current watcher so the next setTextListener call can detach it.
     */
    private var searchTextWatcher: TextWatcher? = null

    private fun setTextListener() {
        // onResume calls this each time; drop the previous watcher so searches are not repeated.
        searchTextWatcher?.let { textInputSearch.removeTextChangedListener(it) }
        val watcher = object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Only search once at least three characters are typed
                if (s.length > 2) {
                    // A query is sent on every keystroke past the threshold; typing "vets" queries
                    // "vet" and then "vets".
                    requestMedRecordsViewModel.fetchQueriedClinic(s.toString())
                }
            }
        }
        searchTextWatcher = watcher
        textInputSearch.addTextChangedListener(watcher)
    }

    /**
     * The positive button opens PetActivity for the current pet in edit mode (Is_Add_Pet_Arg
     * false). If no pet data is loaded, the Pet_ID extra is null.
     */
    fun createDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(requireContext().getString(R.string.request_medical_complete_pet_title))
            .setMessage(requireContext().getString(R.string.request_medical_complete_pet_message))
            .setPositiveButton(R.string.request_medical_complete) { _, _ ->
                val intent = Intent(requireContext(), PetActivity::class.java)
                intent.putExtra("Pet_ID", requestMedRecordsViewModel.pet.value?.data?.id)
                intent.putExtra("Is_Add_Pet_Arg", false)
                requireContext().startActivity(intent)
            }
            .setNegativeButton(R.string.request_medical_cancel) {dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

}
