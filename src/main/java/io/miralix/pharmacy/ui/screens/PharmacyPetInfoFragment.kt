/*
 * Shows an editable pet profile form in the pharmacy flow. It is filled from
 * PharmacyViewModel.selectedPharmacyPet, and each user change goes back through that view model's
 * update methods. onCreateView binds the views, onViewCreated wires the listeners and the
 * species/sex selectors, and onResume starts observing the selected pet, which copies it into
 * editPet and refills every field. Breed names come from PetViewModel.petBreeds and feed both the
 * breed suggestions and breed validation. Edits, dialog confirms and focus loss all end in
 * validateFields, which enables Save and Continue only when every field passes and hasDataChanged
 * is true.
 */
package io.miralix.pharmacy.ui.screens

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import android.widget.NumberPicker
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.segment.analytics.Analytics
import com.segment.analytics.Properties

import io.miralix.R
import io.miralix.common.capitalizeWords
import io.miralix.common.getImageLoadingPlaceholder
import io.miralix.common.gone
import io.miralix.common.hideKeyboard
import io.miralix.common.isVisible
import io.miralix.common.pronoun
import io.miralix.common.showKeyboard
import io.miralix.common.spayedOrNeutered
import io.miralix.common.textColor
import io.miralix.common.visible
import io.miralix.constants.Views
import io.miralix.core.Status
import io.miralix.home.PetV2
import io.miralix.home.isCat
import io.miralix.home.isDog
import io.miralix.pet.ui.EditSelectorCompoundView
import io.miralix.pet.ui.PetBreedAdapter
import io.miralix.pet.ui.PetViewModel
import io.miralix.pet.ui.PositionSelector
import io.miralix.pharmacy.segment.fireSaveAndContinue
import io.miralix.pharmacy.ui.PharmacyActivity
import io.miralix.pharmacy.ui.PharmacyViewModel
import io.miralix.retrofit.AnalyticsInterface
import io.miralix.utils.DateUtils
import io.miralix.utils.toGmtTime

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Acts as the listener for its four EditSelectorCompoundView toggles, so species and sex taps come
 * back through onEditSelectorClicked.
 */
class PharmacyPetInfoFragment :
    Fragment(),
    EditSelectorCompoundView.OnEditSelectorClickListener {

    /**
     * Runs once per fragment creation, not per view recreation, so the options menu flag and the
     * PetProfileEdit view event are not repeated when the view is rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        AnalyticsInterface.trackViewEvent(Views.PetProfileEdit.value)
    }

    /**
     * sharedViewModel hands out the instance scoped to the host activity, so edits made here are
     * visible to the activity and its other fragments.
     */
    private val viewModel: PharmacyViewModel by sharedViewModel()

    /**
     * Also activity-scoped; it supplies the dog and cat breed catalogue that this form matches
     * against.
     */
    private val petViewModel: PetViewModel by sharedViewModel()

    private lateinit var clToolbar: ConstraintLayout
    private lateinit var iconBack: ImageView
    private lateinit var iconAddImage: ImageView
    private lateinit var textAddPetNameTitle: TextView
    private lateinit var textEditPet: TextView
    private lateinit var imagePetProfile: ImageView
    private lateinit var textNameInitial: TextView
    private lateinit var autocompletePetBreed: AutoCompleteTextView
    private lateinit var textBreedSize: TextView
    private lateinit var textSpayedNeutered: TextView
    private lateinit var editTextPetName: AppCompatEditText
    private lateinit var clLoadingContainer: ConstraintLayout
    private lateinit var speciesCat: EditSelectorCompoundView
    private lateinit var speciesDog: EditSelectorCompoundView
    private lateinit var genderFemale: EditSelectorCompoundView
    private lateinit var genderMale: EditSelectorCompoundView
    private lateinit var clDateParent: ConstraintLayout
    private lateinit var textDate: TextView
    private lateinit var textWeightSuffix: TextView
    private lateinit var clWeightContainer: ConstraintLayout
    private lateinit var etPetWeight: EditText
    private lateinit var textNameError: TextView
    private lateinit var textBirthdateError: TextView
    private lateinit var textBreedError: TextView
    private lateinit var textWeightError: TextView
    private lateinit var buttonSaveContinue: Button
    private lateinit var shimmerLayout: ShimmerFrameLayout
    private lateinit var scrollViewEditPet: ScrollView
    private lateinit var clSave: ConstraintLayout
    private lateinit var clBreedSize: ConstraintLayout
    private lateinit var clSpayedNeutered: ConstraintLayout
    private lateinit var textBreedSizeError: TextView
    /**
     * Displayed birthdate text, filled from the loaded pet or from the date picker;
     * isBirthdateValid treats an empty value as missing.
     */
    var petBirthdate: String = ""
    var year: String = ""
    /**
     * Holds "yes", "no" or empty when unknown; the spayed/neutered picker reads it to preselect a
     * row and rewrites it on confirm.
     */
    var spayedNeutered: String = ""
    /**
     * Written only by the female/male selector branches once editPet exists; it picks the spayed
     * or neutered wording in the text and the picker title.
     */
    var sex: String = ""
    /**
     * Breed names from the last successful petBreeds result. Until that arrives both lists are
     * empty, so setPetBreed clears unmatched breeds and isBreedValid rejects everything except the
     * two special strings.
     */
    var dogBreedsList: List<String> = listOf()
    var catBreedsList: List<String> = listOf()
    /**
     * Kept so the next pet emission can detach the old name watcher before attaching one bound to
     * the new pet.
     */
    private var petNameWatcher: TextWatcher? = null
    /**
     * Kept so setPetWeight can detach the current watcher before it sets the text
     * programmatically.
     */
    private var petWeightWatcher: TextWatcher? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every lateinit view field is bound here, so none of them may be touched before
        // onCreateView has run.
        val view = inflater.inflate(R.layout.fragment_experiment_bottom_sheet, container, false)
        clToolbar = view.findViewById(R.id.collapseHeaderRewards)
        iconBack = view.findViewById(R.id.iconConfetti)
        iconAddImage = view.findViewById(R.id.iconClearZipCode)
        imagePetProfile = view.findViewById(R.id.imageRecommendationIcon)
        autocompletePetBreed = view.findViewById(R.id.badgeRewardsNew)
        editTextPetName = view.findViewById(R.id.emptyChatClButton)
        clLoadingContainer = view.findViewById(R.id.clReadMore)
        speciesCat = view.findViewById(R.id.staticPostLayout)
        speciesDog = view.findViewById(R.id.status_bar_latest_event_content)
        genderFemale = view.findViewById(com.miralix.fuzzy.R.id.groupHeaderRewards)
        genderMale = view.findViewById(R.id.groupLoading)
        clDateParent = view.findViewById(R.id.clLoadingContainer)
        clWeightContainer = view.findViewById(R.id.column_reverse)
        etPetWeight = view.findViewById(R.id.et_state_aaw)
        textNameInitial = view.findViewById(R.id.textPetSpayedNeuteredTitle)
        textWeightSuffix = view.findViewById(R.id.titleDividerNoCustom)
        textNameError = view.findViewById(R.id.textPetProfileOptionTitle)
        textAddPetNameTitle = view.findViewById(R.id.textCareTrackersSubtitle)
        textEditPet = view.findViewById(R.id.textFieldPhoneNumber)
        textBirthdateError = view.findViewById(R.id.textChatStatusTitle)
        textBreedError = view.findViewById(R.id.textChecklist2)
        textWeightError = view.findViewById(R.id.timePicker)
        buttonSaveContinue = view.findViewById(R.id.buttonStreakPopup)
        shimmerLayout = view.findViewById(R.id.snackbar_reward_icon_text)
        scrollViewEditPet = view.findViewById(R.id.search_view_status_bar_spacer)
        clSave = view.findViewById(R.id.clockwise)
        textDate = view.findViewById(R.id.textExitWaitRoom)
        textBreedSize = view.findViewById(R.id.textChecklist4)
        clBreedSize = view.findViewById(R.id.clEmptyConsult)
        clSpayedNeutered = view.findViewById(com.miralix.fuzzy.R.id.closeVideoDialog)
        textSpayedNeutered = view.findViewById(R.id.textSuggestionWifi)
        textBreedSizeError = view.findViewById(R.id.textChecklist5)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back icon shows the clear drawable, and its click toggles the pet bottom sheet
        // rather than navigating back.
        iconBack.setImageDrawable(requireContext().getDrawable(R.drawable.ic_clear))

        textAddPetNameTitle.text = getString(R.string.payment_method_add_new_card)

        // Listeners and selectors are set up here, before onResume delivers any pet, so the first
        // setPetData pass already runs through them.
        setOnClickListeners()
        setFocusChangedListeners()
        initializeEditSelectorViews()

        Analytics.with(requireActivity()).screen("pet_edit_profile_screen", Properties())
        // The breed observer is tied to viewLifecycleOwner, so it ends with the view and a
        // re-created view subscribes again.
        setObservers()
    }

    /**
     * On each successful breed load, it replaces both name lists. If the breed field is still
     * empty, it retries filling the field from the selected pet, because setPetBreed clears any
     * breed it could not find in lists that were empty at the time.
     */
    private fun setObservers() {
        petViewModel.petBreeds.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { data ->
                        dogBreedsList = data.dogs.map { breed -> breed.name }
                        catBreedsList = data.cats.map { breed -> breed.name }
                    }
                    // A breed already in the field is left alone, so a later breed emission does
                    // not overwrite what the user typed.
                    if (autocompletePetBreed.text.isNullOrEmpty()) {
                        viewModel.selectedPharmacyPet.value?.let { pet ->
                            setPetBreed(pet)
                            // The empty text set before the lists arrived also emptied the
                            // edited breed, so the refilled breed is put back there too.
                            if (!autocompletePetBreed.text.isNullOrEmpty()) {
                                viewModel.updatePharmacyEditPetRequestBreed(autocompletePetBreed.text.toString())
                            }
                        }
                    }
                }
                // An error only raises a toast, and the lists keep their previous contents; any
                // other status, such as loading, is ignored.
                Status.ERROR -> Toast.makeText(requireContext(), "petBreeds error", Toast.LENGTH_LONG).show()
                else -> {}
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // AnalyticsInterface's disposables are cleared every time the fragment leaves the
        // foreground.
        AnalyticsInterface.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
        // Observation restarts on every resume. The re-added observer receives the current
        // selected pet, so the form is refilled from it each time the fragment returns.
        observePetData()
    }

    private fun observePetData() {
        // The observer is tied to the fragment, not its view, so the old one is removed first to
        // keep a single observer across resumes.
        viewModel.selectedPharmacyPet.removeObservers(this)
        viewModel.selectedPharmacyPet.observe(this) {
            if (it != null) {
                // editPet must be set before setPetData, because setPetSpecies and setPetSex go
                // through onEditSelectorClicked, which reads editPet to decide whether the species
                // really changed and whether to record the sex.
                viewModel.editPet.value = it
                setPetData(it)
                // The name watcher is rebuilt around this pet because it compares the typed text
                // with this pet's name.
                setEditTextTextWatcher(it)
            }
        }
    }

    /**
     * Fills every field from the pet and then validates once; the setters push values to the view
     * model through the same watchers and selector paths that user edits use.
     */
    private fun setPetData(pet: PetV2) {
        setPetImage(pet)
        setPetName(pet.name)
        // A missing species defaults to dog and a missing sex to female; both are applied as if
        // the user had tapped that selector.
        setPetSpecies(pet.species ?: "dog")
        setPetSex(pet.sex ?: "female")
        // Runs after setPetSpecies has attached a breed watcher for this species, so setting the
        // breed text also reaches that watcher.
        setPetBreed(pet)
        setPetWeight(pet)
        setPetBirthday(pet.birthdate)
        setPetBreedSize(pet)
        setSpayedNeutered(pet)

        validateFields()
    }

    // A breed missing from the species list is cleared unless it is an "Unknown" or "Mixed Breed" entry
    private fun setPetBreed(pet: PetV2) {
        pet.breed?.let {
            var matchingBreed = it
            // Any species other than "dog", including null, is checked against the cat list. For
            // example, a dog with breed "Poodle" while dogBreedsList is still empty ends up with
            // "".
            if (pet.species == "dog") {
                if (!dogBreedsList.contains(it)) {
                    // This is a substring match, so a breed such as "Mixed Breed Terrier" is kept
                    // here as well; isBreedValid, by contrast, compares against the exact strings.
                    if (it.contains("Unknown") || it.contains("Mixed Breed")) {
                        matchingBreed = it
                    } else matchingBreed = ""
                }
            } else {
                if (!catBreedsList.contains(it)) {
                    if (it.contains("Unknown") || it.contains("Mixed Breed")) {
                        matchingBreed = it
                    } else matchingBreed = ""
                }
            }
            // Setting the text fires the attached breed watchers; an empty result makes them send
            // an empty breed to the view model.
            autocompletePetBreed.setText(matchingBreed)
        }
    }

    /**
     * Breed size applies only to dogs, and for any other species its row is hidden. For a dog with
     * no adult_size, the text is set to null and shows empty, which isBreedSizeValid reports as
     * missing.
     */
    private fun setPetBreedSize(pet: PetV2) {
        if (pet.isDog()) {
            textBreedSize.text = pet.adult_size?.capitalizeWords()
        } else {
            clBreedSize.gone()
        }
    }

    /**
     * A known value fills the text and records "yes" or "no". An unknown value leaves the text
     * alone and shows a prompt hint instead, using the generic prompt when the pet's sex is also
     * missing.
     */
    private fun setSpayedNeutered(pet: PetV2) {
        pet.spayed_or_neutered?.let {
            spayedNeutered = if (it) "yes" else "no"

            // Uses the sex field, which setPetSex has already filled earlier in setPetData. For
            // example, false gives "Not " followed by the capitalized wording.
            textSpayedNeutered.text = (if (it) "" else "Not ") + spayedOrNeutered(sex).capitalizeWords()
        } ?: run {
            if (pet.sex.isNullOrEmpty())
                textSpayedNeutered.hint = getString(R.string.missing_sex_pet_spayed_neutered_prompt)
            else
                textSpayedNeutered.hint = getString(R.string.pet_spayed_neutered_prompt, pronoun(pet.sex), spayedOrNeutered(pet.sex))
        }
    }

    private fun setPetWeight(pet: PetV2) {
        petWeightWatcher?.let { etPetWeight.removeTextChangedListener(it) }
        pet.weight?.let {
            etPetWeight.setText(it.toDouble().toInt().toString())
            textWeightSuffix.text = resources.getString(R.string.weight_unit)
        } ?: run {
            etPetWeight.setText("")
            textWeightSuffix.text = resources.getString(R.string.weight_hint)
        }
        setPetWeightTextWatcher(pet)
    }

    /**
     * Routes through the tap handler, so the selector state, view model update and validation
     * match a user choice. Lowercasing matches the "female"/"male" keys; any other value only
     * clears focus and revalidates.
     */
    private fun setPetSex(sex: String) {
        onEditSelectorClicked(sex.lowercase())
    }

    /**
     * Lowercased to match the "cat"/"dog" keys; an unmatched value leaves both species toggles as
     * they are.
     */
    private fun setPetSpecies(species: String) {
        onEditSelectorClicked(species.lowercase())
    }

    private fun setPetName(name: String) {
        editTextPetName.setText(name)
    }

    /**
     * A null birthdate leaves petBirthdate as it was, empty on first load, so the birthdate error
     * shows. A stored date is reformatted for display by DateUtils.prepareChatArticleDate.
     */
    private fun setPetBirthday(birthdate: String?) {
        birthdate?.let {
            petBirthdate = DateUtils.prepareChatArticleDate(it)
            textDate.text = petBirthdate
            textDate.setTextColor(requireContext().textColor(R.color.text_base))
        }
    }

    /**
     * Without a picture URL, the capitalized first letter of the name is shown as an initial in
     * place of the photo.
     */
    private fun setPetImage(pet: PetV2) {
        pet.profile_picture_url?.let {
            showImage(it)
        } ?: run {
            textNameInitial.text = pet.name.first().toString().capitalize()
            textNameInitial.visible()
        }
    }

    /**
     * Memory and disk caching are both turned off, so every call fetches the URL again instead of
     * reusing an earlier copy. The initial letter is hidden as soon as the load starts, before it
     * finishes.
     */
    private fun showImage(profileUrl: String) {
        Glide
            .with(requireContext())
            .load(profileUrl)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
            )
            .placeholder(requireContext().getImageLoadingPlaceholder())
            .apply(RequestOptions.circleCropTransform())
            .into(imagePetProfile)

        textNameInitial.gone()
    }

    /**
     * Handles both toggle pairs. A species tap flips the cat/dog selectors and attaches a breed
     * watcher over that species' list. It clears the breed only when the species really changes. A
     * sex tap flips female/male and records the sex once a pet is loaded. Every path ends by
     * clearing focus and revalidating.
     */
    override fun onEditSelectorClicked(selector: String) {
        when (selector) {
            "cat" -> {
                speciesCat.enable(PositionSelector.LEFT)
                speciesDog.disable(PositionSelector.RIGHT)

                // The watcher captures the cat list, so suggestions and item picks follow the
                // chosen species.
                setPetBreedTextWatcher(catBreedsList)

                // Only a real switch away from dog clears the breed and updates the species.
                // Re-selecting the current species, as setPetData does on load, keeps the breed.
                if (viewModel.editPet.value?.isDog() == true) {
                    autocompletePetBreed.setText("")
                    viewModel.updatePharmacyEditPetSpecies("cat")
                }
                clBreedSize.gone()
                textBreedSize.text = ""
                textBreedSizeError.gone()
                // Cats carry no adult size, so the size is cleared in the view model as well as on
                // screen, and its error is hidden.
                viewModel.updatePharmacyPetRequestAdultSize("")
            }

            "dog" -> {
                speciesCat.disable(PositionSelector.LEFT)
                speciesDog.enable(PositionSelector.RIGHT)

                setPetBreedTextWatcher(dogBreedsList)

                // Only a real switch away from cat clears the breed and records the dog species.
                if (viewModel.editPet.value?.isCat() == true) {
                    autocompletePetBreed.setText("")
                    viewModel.updatePharmacyEditPetSpecies("dog")
                }
                // Choosing dog only shows the size row; the value comes from a breed pick in
                // breedSelected or from the size picker.
                clBreedSize.visible()
            }

            "female" -> {
                genderFemale.enable(PositionSelector.LEFT)
                genderMale.disable(PositionSelector.RIGHT)

                // Before any pet is loaded, the toggle still moves, but neither the sex field nor
                // the view model is updated.
                if (viewModel.editPet.value != null) {
                    sex = selector
                    viewModel.updatePharmacyEditPetRequestGender(selector)
                }
            }

            "male" -> {
                genderFemale.disable(PositionSelector.LEFT)
                genderMale.enable(PositionSelector.RIGHT)

                if (viewModel.editPet.value != null) {
                    sex = selector
                    viewModel.updatePharmacyEditPetRequestGender(selector)
                }
            }
        }
        clearFocus()
        validateFields()
    }

    /**
     * threshold 1 makes suggestions appear after one typed character. Each non-empty change sets a
     * fresh PetBreedAdapter over the given list and an item click handler. Emptying the field
     * sends an empty breed to the view model.
     */
    private fun setPetBreedTextWatcher(breeds: List<String>) {
        autocompletePetBreed.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                textBreedError.hideErrorState()
                // Typing text without picking a suggestion does not update the breed in the view
                // model; only an item click or an emptied field does.
                if (s.isNotEmpty()) {
                    val adapter = PetBreedAdapter(
                        requireContext(),
                        R.layout.ayp_default_player_ui,
                        breeds
                    )

                    autocompletePetBreed.setAdapter(adapter)

                    autocompletePetBreed.setOnItemClickListener { _, _, _, _ ->
                        breedSelected(autocompletePetBreed.text.toString())
                        viewModel.updatePharmacyEditPetRequestBreed(autocompletePetBreed.text.toString())
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    viewModel.updatePharmacyEditPetRequestBreed("")
                }
                validateFields()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        autocompletePetBreed.threshold = 1
    }

    /**
     * On every edit it sends the name: blank text sends "", and any other text is sent as the
     * field shows it. It then resets the field styling, revalidates and hides the name error. The
     * new watcher is stored so the next pet emission can detach it.
     */
    private fun setEditTextTextWatcher(pet: PetV2) {
        petNameWatcher?.let { editTextPetName.removeTextChangedListener(it) }
        editTextPetName.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (editTextPetName.text.isNullOrBlank()) {
                    viewModel.updatePharmacyEditPetName("")
                } else {
                    if (editTextPetName.text.toString() == pet.name) {
                        viewModel.updatePharmacyEditPetName(pet.name)
                    } else viewModel.updatePharmacyEditPetName(editTextPetName.text.toString())
                }
                enableNameInput()
                validateFields()
                textNameError.hideErrorState()
            }
        }.also { petNameWatcher = it })
    }

    /**
     * Blank text clears the weight and shows the hint suffix; any other text is sent and shows the
     * unit suffix. Each edit also revalidates and hides the weight error. The watcher is stored in
     * petWeightWatcher for the next setPetWeight to detach.
     */
    private fun setPetWeightTextWatcher(pet: PetV2) =
        etPetWeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (etPetWeight.text.isNullOrBlank()) {
                    viewModel.updatePharmacyEditPetRequestWeight("")
                    textWeightSuffix.text = resources.getString(R.string.weight_hint)
                } else {
                    // Compared as text against the stored weight. setPetWeight removes the
                    // previous watcher before it shows the truncated number, so only a user edit
                    // of the field reaches here and replaces the stored weight.
                    if (etPetWeight.text.toString() != pet.weight) {
                        viewModel.updatePharmacyEditPetRequestWeight(etPetWeight.text.toString())
                        textWeightSuffix.text = resources.getString(R.string.weight_unit)
                    } else {
                        viewModel.updatePharmacyEditPetRequestWeight(pet.weight)
                        textWeightSuffix.text = resources.getString(R.string.weight_unit)
                    }
                }
                validateFields()
                textWeightError.hideErrorState()
            }
        }.also { petWeightWatcher = it })

    private fun observeNewImagePath() {
        // The value already held (an earlier pick) is replayed at once to a new observer; it is
        // skipped so that only the pick made after this tap is uploaded.
        removeNewImagePathObserver()
        val previousImagePath = viewModel.newImagePath.value
        viewModel.newImagePath.observe(
            viewLifecycleOwner
        ) {
            // Compared by reference, so a value posted anew is handled even if it equals the
            // earlier one.
            if (it === previousImagePath) return@observe
            when (it.status) {
                Status.SUCCESS -> {
                    // A successful pick starts the upload and hands over to observeNewImage for
                    // the resulting URL. In every case that is not skipped this observer is
                    // removed, so each tap handles at most one pick.
                    viewModel.updatePharmacyPetImage()
                    removeNewImagePathObserver()
                    observeNewImage()
                }
                else -> removeNewImagePathObserver()
            }
        }
    }

    /**
     * Uses the same skip-the-replayed-value pattern as observeNewImagePath, keyed on newImageURL.
     * The first new URL is shown unless it is null or empty. The observer is then removed and the
     * pets are reloaded.
     */
    private fun observeNewImage() {
        removeNewImageObserver()
        val previousImageUrl = viewModel.newImageURL.value
        viewModel.newImageURL.observe(
            viewLifecycleOwner
        ) {
            if (it === previousImageUrl) return@observe
            if (!it.isNullOrEmpty()) showImage(it)
            removeNewImageObserver()
            // getPets runs whatever URL arrived, so the pet list is reloaded after any upload
            // result.
            viewModel.getPets()
        }
    }

    private fun removeNewImageObserver() {
        // removeObservers with the view owner drops every observer that owner registered on
        // newImageURL.
        viewModel.newImageURL.removeObservers(viewLifecycleOwner)
    }

    private fun removeNewImagePathObserver() {
        // Also clears every newImagePath observer from the view owner, which lets
        // observeNewImagePath start from a single observer.
        viewModel.newImagePath.removeObservers(viewLifecycleOwner)
    }

    private fun setOnClickListeners() {
        iconAddImage.setOnClickListener {
            // isNewPetImage is set to false and the path observer is registered before the chooser
            // opens, so the result of this pick is caught.
            viewModel.isNewPetImage.value = false
            observeNewImagePath()
            (activity as PharmacyActivity).createChooserDialog()
        }

        imagePetProfile.setOnClickListener {
            viewModel.isNewPetImage.value = false
            observeNewImagePath()
            (activity as PharmacyActivity).createChooserDialog()
        }

        iconBack.setOnClickListener {
            (activity as PharmacyActivity).togglePetBottomSheet()
        }

        // Fields are unfocused and validated before a dialog opens, so a pending text edit shows
        // its error state behind the dialog.
        clDateParent.setOnClickListener {
            clearFocus()
            validateFields()
            // If no pet is loaded, the dialog title gets an empty name.
            showDatePickerDialog(
                viewModel.editPet.value?.name ?: ""
            )
            textBirthdateError.hideErrorState()
        }

        clWeightContainer.setOnClickListener {
            clearFocus()
            validateFields()
            // Tapping anywhere in the weight row moves the keyboard to the weight field.
            etPetWeight.showKeyboard()
        }
        clBreedSize.setOnClickListener {
            clearFocus()
            validateFields()
            // Fields are unfocused and validated first, as for the date row; an unloaded pet gives
            // an empty name in the title.
            showBreedSizePickerDialog(
                viewModel.editPet.value?.name ?: ""
            )
        }
        clSpayedNeutered.setOnClickListener {
            clearFocus()
            validateFields()
            // Follows the same unfocus-and-validate order; the title also depends on the current
            // sex field.
            showSpayedNeuteredPickerDialog(
                viewModel.editPet.value?.name ?: ""
            )
        }
    }

    /**
     * Clearing focus fires the focus listeners below, and each of them revalidates the form on
     * focus loss.
     */
    private fun clearFocus() {
        editTextPetName.clearFocus()
        autocompletePetBreed.clearFocus()
        etPetWeight.clearFocus()
    }

    private fun observeUpdatePetLiveData() {
        viewModel.updatePetJourney.observe(
            viewLifecycleOwner
        ) {
            when (it.status) {
                Status.SUCCESS -> {
                }
                else -> {
                }
            }
        }
    }

    private fun initializeEditSelectorViews() {
        // Each selector's key string is what comes back to onEditSelectorClicked, so it must match
        // one of the when branches there; LEFT and RIGHT must also match the sides used in that
        // handler.
        speciesCat.initialize(
            "cat",
            PositionSelector.LEFT, this
        )

        speciesDog.initialize(
            "dog",
            PositionSelector.RIGHT, this
        )

        genderFemale.initialize(
            "female",
            PositionSelector.LEFT, this
        )
        genderMale.initialize(
            "male",
            PositionSelector.RIGHT, this
        )
    }

    /**
     * Gaining focus sets the focused style and hides that field's error; losing focus revalidates
     * the whole form.
     */
    private fun setFocusChangedListeners() {
        editTextPetName.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                enableNameInput()
                textNameError.hideErrorState()
            } else {
                validateFields()
            }
        }

        autocompletePetBreed.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                enableBreedInput()
                textBreedError.hideErrorState()
            } else {
                validateFields()
            }
        }

        etPetWeight.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // For weight, the focused style goes on the container row rather than on the
                // EditText itself.
                clWeightContainer.setBackgroundResource(R.drawable.background_et_input_disabled)
                textWeightError.hideErrorState()
            } else {
                validateFields()
            }
        }
    }

    private fun enableNameInput() {
        editTextPetName.setBackgroundResource(R.drawable.background_et_input_disabled)
    }

    private fun enableBreedInput() {
        autocompletePetBreed.setBackgroundResource(R.drawable.background_et_input_disabled)
    }

    private fun showErrorState(viewForAttention: View, errorMessageView: View) {
        // The error look is the background_input drawable on the field or its container, together
        // with a visible message view.
        viewForAttention.setBackgroundResource(R.drawable.background_input)
        errorMessageView.visible()
    }

    private fun View.hideErrorState() {
        // Hides the view only if it is showing, so it can be called on every edit without checking
        // first.
        if (this.isVisible) this.gone()
    }

    /**
     * All five checks are evaluated before they are combined, so each field updates its own error
     * state even when an earlier one has already failed.
     */
    private fun validateFields() {
        val isNameValid = isNameValid()
        val isBirthdateValid = isBirthdateValid()
        val isBreedValid = isBreedValid()
        val isBreedSizeValid = isBreedSizeValid()
        val isWeightValid = isWeightValid()

        if (isNameValid && isBirthdateValid && isBreedValid && isBreedSizeValid && isWeightValid) {
            // Valid but unchanged data still leaves Save disabled.
            if (viewModel.hasDataChanged.value!!) {
                buttonSaveContinue.isEnabled = true
                // The click listener is replaced on every validation and set to a no-op whenever
                // Save is disabled, so only the most recent valid state can trigger a save.
                buttonSaveContinue.setOnClickListener {
                    // If no pet is selected, an empty id is sent with the save event.
                    requireContext().fireSaveAndContinue(viewModel.selectedPharmacyPet.value?.id ?: "", "update pet pop-up", "select pet", true)
                    (it).hideKeyboard()
                    observeUpdatePetLiveData()
                    viewModel.updatePetInfoSummary()
                }
            } else {
                buttonSaveContinue.isEnabled = false
                buttonSaveContinue.setOnClickListener { }
            }
        } else {
            buttonSaveContinue.isEnabled = false
            buttonSaveContinue.setOnClickListener { }
        }
    }

    /**
     * An empty name fails validation. The red error shows only while the field is unfocused, so
     * typing is not interrupted; a focused empty field keeps the focused style.
     */
    private fun isNameValid(): Boolean {
        var isNameValid = true
        if (editTextPetName.text.isNullOrEmpty()) {

            isNameValid = false

            if (!editTextPetName.hasFocus())
                showErrorState(editTextPetName, textNameError)
            else editTextPetName.setBackgroundResource(R.drawable.background_et_input_disabled)
        } else {
            if (editTextPetName.hasFocus()) {
                editTextPetName.setBackgroundResource(R.drawable.background_et_input_disabled)
            } else {
                editTextPetName.setBackgroundResource(R.drawable.background_empty_list_card)
            }
            textNameError.hideErrorState()
        }
        return isNameValid
    }

    /**
     * Unlike the text fields, this check has no focus exception, so an empty birthdate shows its
     * error on every validation.
     */
    private fun isBirthdateValid(): Boolean {
        var isBirthdateValid = true
        if (petBirthdate.isEmpty()) {
            showErrorState(clDateParent, textBirthdateError)
            isBirthdateValid = false
        } else {
            clDateParent.setBackgroundResource(R.drawable.background_empty_list_card)
            textBirthdateError.hideErrorState()
        }
        return isBirthdateValid
    }

    /**
     * Non-empty text passes only if it exactly equals a name in either list, or is exactly "Mixed
     * Breed" or "Unknown". Both lists are searched, so a cat breed typed for a dog also passes.
     * Empty text and unmatched text show different messages, and either way the result is false,
     * even while focused.
     */
    private fun isBreedValid(): Boolean {
        var isBreedValid = true
        if (!autocompletePetBreed.text.isNullOrEmpty()) {
            if (!(
                null !=
                    (dogBreedsList + catBreedsList).find { breed -> breed == autocompletePetBreed.text.toString() } ||
                    autocompletePetBreed.text.toString() == "Mixed Breed" ||
                    autocompletePetBreed.text.toString() == "Unknown"
                )
            ) {
                if (!autocompletePetBreed.hasFocus()) {
                    textBreedError.text = this.getString(R.string.deeplink_medical_records_upload)
                    showErrorState(
                        autocompletePetBreed,
                        textBreedError
                    )
                }
                isBreedValid = false
            } else {
                autocompletePetBreed.setBackgroundResource(R.drawable.background_empty_list_card)
                textBreedError.hideErrorState()
            }
        } else {
            isBreedValid = false
            if (!autocompletePetBreed.hasFocus()) {
                textBreedError.text = resources.getString(R.string.deeplink_medical_records)
                showErrorState(autocompletePetBreed, textBreedError)
            }
        }
        return isBreedValid
    }

    private fun isWeightValid(): Boolean {
        var isWeightValid = true
        // Only emptiness is checked, so any non-empty text, such as "0", passes.
        if (etPetWeight.editableText.isNullOrEmpty()) {
            isWeightValid = false

            if (!etPetWeight.hasFocus())
                showErrorState(clWeightContainer, textWeightError)
        } else {
            clWeightContainer.setBackgroundResource(R.drawable.background_empty_list_card)
            textWeightError.hideErrorState()
        }

        return isWeightValid
    }

    private fun isBreedSizeValid(): Boolean {
        var isBreedSizeValid = true
        // The check passes for cats and when no pet is loaded. A dog needs non-empty size text,
        // and its error shows unless textBreedSize has focus.
        viewModel.editPet.value?.let {
            if (it.isDog()) {
                if (textBreedSize.text.isNullOrEmpty()) {
                    isBreedSizeValid = false
                    if (!textBreedSize.hasFocus()) textBreedSizeError.visible()
                } else {
                    textBreedSizeError.gone()
                }
            } else {
                textBreedSizeError.gone()
            }
        }

        return isBreedSizeValid
    }

    private fun showDatePickerDialog(name: String) {
        // The calendar range ends at DateUtils.setEndYearCalendarConstraint, and
        // DateValidatorPointBackward.now() disables every day after today.
        val constraintsBuilder =
            CalendarConstraints.Builder().setEnd(DateUtils.setEndYearCalendarConstraint())

        val calendarConstraints = constraintsBuilder
            .setValidator(DateValidatorPointBackward.now()).build()

        val datePicker =
            MaterialDatePicker.Builder.datePicker().setCalendarConstraints(calendarConstraints)
                .setTitleText(resources.getString(R.string.birthdate_prompt, name)).build()

        datePicker.show(parentFragmentManager, "DATE_PICKER")

        datePicker.addOnPositiveButtonClickListener {
            // The picked UTC milliseconds go through toGmtTime and are formatted with the MMMM dd,
            // yyyy pattern in English, which zero-pads the day.
            val date = it.toGmtTime()
            petBirthdate = SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(
                date
            )
            // The birthdate is sent to the view model in the same format that is shown on screen.
            viewModel.updatePharmacyPetRequestBirthday(petBirthdate)

            textDate.text = petBirthdate
            validateFields()
        }
    }

    /**
     * Opens a picker whose values are indexes into breed_sizes while its rows display
     * breed_sizes_examples, so the two arrays must line up one to one. Confirming stores and shows
     * the breed_sizes entry at the selected index.
     */
    private fun showBreedSizePickerDialog(name: String) {
        val builder = AlertDialog.Builder(this.requireContext())
        val view = layoutInflater.inflate(R.layout.dialog_pharmacy_picker, null)
        view.findViewById<TextView>(R.id.textClinicAddress).text =
            resources.getString(R.string.breed_size_dialog_title, name)

        builder.setView(view)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val picker = view.findViewById<NumberPicker>(R.id.buttonAddPhoto).apply {
            minValue = 0
            maxValue = resources.getStringArray(R.array.breed_sizes).lastIndex
            displayedValues = resources.getStringArray(R.array.breed_sizes_examples)
        }

        if (textBreedSize.text.isNotEmpty()) {
            // The current size text is looked up in breed_sizes to preselect a row; text that
            // matches no entry gives an index of -1.
            picker.value = picker.resources.getStringArray(R.array.breed_sizes).indexOf(textBreedSize.text)
        }

        view.findViewById<Button>(R.id.buttonItemCategoryChip).apply {
            setOnClickListener {
                // The isShowing check ignores any tap that arrives after the dialog has been
                // dismissed.
                if (dialog.isShowing) {
                    viewModel.updatePharmacyPetRequestAdultSize(
                        resources.getStringArray(R.array.breed_sizes)[picker.value]
                    )
                    // The confirmed entry is shown exactly as stored in breed_sizes and is also
                    // sent to the view model.
                    textBreedSize.text =
                        resources.getStringArray(R.array.breed_sizes)[
                            view.findViewById<NumberPicker>(
                                R.id.buttonAddPhoto
                            ).value
                        ]
                    dialog.dismiss()
                    validateFields()
                }
            }
        }

        dialog.show()
    }

    /**
     * Only dogs get a size. The breed is looked up by exact name in the dog catalogue, and its
     * adult_size is stored and shown capitalized; a name missing from the catalogue stores an
     * empty size. Any other species, or breeds not yet loaded, change nothing.
     */
    fun breedSelected(breedName: String) {
        petViewModel.petBreeds.value?.let { outcome ->
            val currentPet = viewModel.editPet.value
            val currentPetSpecies = currentPet?.species

            when (currentPetSpecies) {
                "dog" -> {
                    val breed = outcome.data?.dogs?.firstOrNull { it.name == breedName }
                    viewModel.updatePharmacyPetRequestAdultSize(breed?.adult_size ?: "")
                    textBreedSize.text = breed?.adult_size?.capitalizeWords()
                    validateFields()
                }
            }
        }
    }

    /**
     * Preselects the row equal to spayedNeutered passed through capitalizeWords. On confirm it
     * lowercases the chosen row back into spayedNeutered, and only a row that lowercases to "yes"
     * is sent as true. The text then gets the "Not " prefix for any other row.
     */
    fun showSpayedNeuteredPickerDialog(petName: String) {
        val builder = AlertDialog.Builder(this.requireContext())
        val view = layoutInflater.inflate(R.layout.dialog_pharmacy_picker, null)
        view.findViewById<TextView>(R.id.textClinicAddress).text =
            resources.getString(
                R.string.pet_spayed_neutered_prompt,
                petName,
                spayedOrNeutered(sex)
            )

        builder.setView(view)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val picker = view.findViewById<NumberPicker>(R.id.buttonAddPhoto).apply {
            minValue = 0
            maxValue = resources.getStringArray(R.array.spayed_or_neutered).lastIndex
            displayedValues = resources.getStringArray(R.array.spayed_or_neutered)
        }

        if (spayedNeutered.isNotEmpty()) {
            picker.value =
                picker.resources.getStringArray(R.array.spayed_or_neutered)
                    .indexOf(spayedNeutered.capitalizeWords())
        }

        view.findViewById<Button>(R.id.buttonItemCategoryChip).apply {
            setOnClickListener {
                if (dialog.isShowing) {
                    spayedNeutered = resources.getStringArray(R.array.spayed_or_neutered)[picker.value].lowercase()

                    viewModel.updatePharmacyPetRequestSpayedNeutered(spayedNeutered == "yes")

                    textSpayedNeutered.text =
                        (
                            if (spayedNeutered == "yes") "" else "Not "
                            ) + spayedOrNeutered(sex).capitalizeWords()
                    dialog.dismiss()
                    validateFields()
                }
            }
        }

        dialog.show()
    }
}
