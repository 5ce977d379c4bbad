/*
 * Drives an add-pet form: the user sets name, species, sex, birthdate, breed and weight, and
 * optionally adult size, spayed/neutered status and a photo, then a save button submits them as a
 * CreatePetRequest. Text watchers, focus changes, selector taps and dialog confirmations all end
 * in validateFields, which restyles the fields and enables saving only when name, birthdate, breed
 * and weight pass and a species and sex are chosen. Form state is split between the views and
 * fields such as petSpecies, sex, petBirthdate, adultSize and spayedNeutered, and the breed lists
 * loaded from PetViewModel decide which breed texts are accepted. Saving goes through
 * PharmacyViewModel.addPharmacyPet, whose journey LiveData shows a loading overlay and, on
 * success, runs resetViews to clear everything for the next pet. The observers for a picked image
 * and for the saved pet skip the value already held when they attach, so only results that arrive
 * afterwards are acted on.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker

import io.miralix.R
import io.miralix.common.capitalizeWords
import io.miralix.common.getImageLoadingPlaceholder
import io.miralix.common.gone
import io.miralix.common.hideKeyboard
import io.miralix.common.invisible
import io.miralix.common.isVisible
import io.miralix.common.pronoun
import io.miralix.common.showKeyboard
import io.miralix.common.spayedOrNeutered
import io.miralix.common.visible
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.pet.data.CreatePetRequest
import io.miralix.pet.ui.EditSelectorCompoundView
import io.miralix.pet.ui.PetBreedAdapter
import io.miralix.pet.ui.PetViewModel
import io.miralix.pet.ui.PositionSelector
import io.miralix.pharmacy.segment.fireSaveAndContinue
import io.miralix.pharmacy.ui.PharmacyActivity
import io.miralix.pharmacy.ui.PharmacyViewModel
import io.miralix.utils.DateUtils
import io.miralix.utils.fuzzyIconRotation
import io.miralix.utils.middleEndianFormatToTimestamp
import io.miralix.utils.toGmtTime

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Implements the selector click listener so the four species and sex selectors, registered in
 * initializeEditSelectorViews, all report their taps to onEditSelectorClicked.
 */
@Suppress("DEPRECATION")
class PharmacyAddPetFragment: Fragment(), EditSelectorCompoundView.OnEditSelectorClickListener {

    /**
     * Both view models come from Koin's sharedViewModel, so they are scoped to the host activity
     * and hold the same state the activity and other fragments see.
     */
    private val viewModel: PharmacyViewModel by sharedViewModel()
    private val petViewModel: PetViewModel by sharedViewModel()

    private lateinit var clToolbar: ConstraintLayout
    private lateinit var clAddPetLoading: ConstraintLayout
    private lateinit var clDateParent: ConstraintLayout
    private lateinit var clBreedSize: ConstraintLayout
    private lateinit var clSpayedNeutered: ConstraintLayout
    private lateinit var clWeightContainer: ConstraintLayout
    private lateinit var clSave: ConstraintLayout

    private lateinit var iconBack: ImageView
    private lateinit var iconAddImage: ImageView
    private lateinit var imagePetProfile: ImageView
    private lateinit var iconRotate: ImageView

    private lateinit var textAddPetNameTitle: TextView
    private lateinit var textNameInitial: TextView
    private lateinit var textEditPet: TextView
    private lateinit var textWeightSuffix: TextView
    private lateinit var textNameError: TextView
    private lateinit var textBirthdateError: TextView
    private lateinit var textBreedError: TextView
    private lateinit var textWeightError: TextView
    private lateinit var textDate: TextView
    private lateinit var textUploadTitle: TextView
    private lateinit var textBreedSize: TextView
    private lateinit var textSpayedNeutered: TextView

    private lateinit var editTextPetName: AppCompatEditText
    private lateinit var autocompletePetBreed: AutoCompleteTextView
    private lateinit var etPetWeight: EditText

    private lateinit var speciesCat: EditSelectorCompoundView
    private lateinit var speciesDog: EditSelectorCompoundView
    private lateinit var genderFemale: EditSelectorCompoundView
    private lateinit var genderMale: EditSelectorCompoundView

    private lateinit var buttonSaveContinue: Button
    private lateinit var scrollViewEditPet: ScrollView

    /**
     * Holds the birthdate as the formatted text from the date picker; an empty string means no
     * date has been chosen and fails isBirthdateValid.
     */
    var petBirthdate: String = ""
    /**
     * Set only to "dog" or "cat" by onEditSelectorClicked; empty until a species is tapped, which
     * keeps the save button disabled.
     */
    var petSpecies: String = ""
    var sex: String = ""
    /**
     * Only ever filled for dogs, either from the breed data in breedSelected or from the
     * breed-size dialog; choosing cat clears it.
     */
    var adultSize: String = ""
    /**
     * Null means the question has not been answered; it is sent as-is in the request, and
     * validateFields does not require it.
     */
    private var spayedNeutered: Boolean? = null
    /**
     * Kept so setPetBreedTextWatcher can detach the previous watcher when the species changes,
     * leaving only one breed list active.
     */
    private var breedTextWatcher: TextWatcher? = null
    /**
     * Both lists stay empty until petBreeds reports SUCCESS, so before that isBreedValid only
     * accepts the two fixed breed texts.
     */
    var dogBreedsList: List<String> = listOf()
    var catBreedsList: List<String> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_experiment_bottom_sheet, container, false)
        // Applies the Material app style to the context theme so the Material date picker shown
        // later from this context can resolve its theme attributes.
        requireContext().theme.applyStyle(R.style.MaterialAppTheme, true)

        clToolbar = view.findViewById(R.id.collapseHeaderRewards)
        iconBack = view.findViewById(R.id.iconConfetti)
        iconAddImage = view.findViewById(R.id.iconClearZipCode)
        autocompletePetBreed = view.findViewById(R.id.badgeRewardsNew)
        editTextPetName = view.findViewById(R.id.emptyChatClButton)
        imagePetProfile = view.findViewById(R.id.imageRecommendationIcon)
        speciesCat = view.findViewById(R.id.staticPostLayout)
        speciesDog = view.findViewById(R.id.status_bar_latest_event_content)
        genderFemale = view.findViewById(com.miralix.fuzzy.R.id.groupHeaderRewards)
        genderMale = view.findViewById(R.id.groupLoading)
        clDateParent = view.findViewById(R.id.clLoadingContainer)
        textNameInitial = view.findViewById(R.id.textPetSpayedNeuteredTitle)
        textWeightSuffix = view.findViewById(R.id.titleDividerNoCustom)
        clWeightContainer = view.findViewById(R.id.column_reverse)
        etPetWeight = view.findViewById(R.id.et_state_aaw)
        textNameError = view.findViewById(R.id.textPetProfileOptionTitle)
        textAddPetNameTitle = view.findViewById(R.id.textCareTrackersSubtitle)
        textBirthdateError = view.findViewById(R.id.textChatStatusTitle)
        textBreedError = view.findViewById(R.id.textChecklist2)
        textWeightError = view.findViewById(R.id.timePicker)
        buttonSaveContinue = view.findViewById(R.id.buttonStreakPopup)
        scrollViewEditPet = view.findViewById(R.id.search_view_status_bar_spacer)
        clSave = view.findViewById(R.id.clockwise)
        textDate = view.findViewById(R.id.textExitWaitRoom)
        textEditPet = view.findViewById(R.id.textFieldPhoneNumber)
        clAddPetLoading = view.findViewById(R.id.clCurrentReward)
        textUploadTitle = view.findViewById(R.id.textView7)
        iconRotate = view.findViewById(R.id.imageAcademyProgress2)
        clBreedSize = view.findViewById(R.id.clEmptyConsult)
        textBreedSize = view.findViewById(R.id.textChecklist4)
        clSpayedNeutered = view.findViewById(com.miralix.fuzzy.R.id.closeVideoDialog)
        textSpayedNeutered = view.findViewById(R.id.textSuggestionWifi)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the initial texts and placeholder, wires the listeners, then validates once so the
        // save button starts out disabled for the empty form; the breed observers are attached
        // last.
        invisible(textEditPet)
        iconBack.setImageDrawable(requireContext().getDrawable(R.drawable.ic_clear))
        textAddPetNameTitle.text = getString(R.string.path_password_strike_through)
        buttonSaveContinue.text = resources.getString(R.string.mtrl_timepicker_confirm)
        imagePetProfile.setImageResource(R.drawable.ic_dot)
        setOnClickListeners()
        setFocusChangedListeners()
        initializeEditSelectorViews()
        setPetWeightTextWatcher()
        setEditTextTextWatcher()
        validateFields()
        setObservers()
    }

    private fun setObservers() {
        // On SUCCESS the data is force-unwrapped and each list is reduced to breed names, which is
        // what the breed adapter shows and what isBreedValid compares against.
        petViewModel.petBreeds.observe(viewLifecycleOwner){ petBreedsList ->
            when (petBreedsList.status) {
                Status.LOADING -> {
                }
                Status.ERROR -> {
                    Toast.makeText(requireContext(), "petBreeds error", Toast.LENGTH_LONG).show()
                }
                Status.SUCCESS -> {
                    dogBreedsList = petBreedsList.data!!.dogs.map { it.name }
                    catBreedsList = petBreedsList.data.cats.map { it.name }
                }
                Status.UNINITIALIZED -> {}
            }
        }
    }

    /**
     * Re-attached on every resume; observeAddPetJourney removes its earlier observer first, so
     * repeated resumes do not stack duplicate handlers.
     */
    override fun onResume() {
        super.onResume()
        observeAddPetJourney()
    }

    /**
     * The dog and cat selectors and the male and female selectors act as two pairs: tapping one
     * side enables it and disables the other.
     */
    override fun onEditSelectorClicked(selector: String) {
        when (selector) {
            "dog" -> {
                speciesCat.disable(PositionSelector.LEFT)
                speciesDog.enable(PositionSelector.RIGHT)
                // The breed watcher is swapped on every tap, but the breed text is cleared only
                // when the species actually changes, so tapping the chosen species again keeps the
                // typed breed.
                setPetBreedTextWatcher(dogBreedsList)
                if (petSpecies != "dog") {
                    petSpecies = "dog"
                    autocompletePetBreed.setText("")
                    visible(clBreedSize)
                    // Dogs show the adult-size row so a size can be picked or filled from breed
                    // data.
                    textBreedSize.hint = getString(R.string.order_history_no_order_cta)
                }
            }
            "cat" -> {
                speciesCat.enable(PositionSelector.LEFT)
                speciesDog.disable(PositionSelector.RIGHT)
                setPetBreedTextWatcher(catBreedsList)
                if (petSpecies != "cat") {
                    petSpecies = "cat"
                    autocompletePetBreed.setText("")
                    // Cats have no adult size, so the value, its label and the row are cleared and
                    // hidden; a size picked for a dog does not carry over.
                    adultSize = ""
                    textBreedSize.text = ""
                    textBreedSize.hint = getString(R.string.order_history_no_order_cta)
                    gone(clBreedSize)
                }
            }
            "male" -> {
                genderFemale.disable(PositionSelector.LEFT)
                genderMale.enable(PositionSelector.RIGHT)
                sex = "male"
                // The spayed/neutered label wording depends on sex, so it is rebuilt whenever sex
                // changes.
                updateSpayedNeuteredText()
            }
            "female" -> {
                genderFemale.enable(PositionSelector.LEFT)
                genderMale.disable(PositionSelector.RIGHT)
                sex = "female"
                updateSpayedNeuteredText()
            }
        }
        // Drops focus from the text inputs so their focus listeners restyle them before the whole
        // form is validated again.
        clearFocus()
        validateFields()
    }

    private fun observeAddPetJourney() {
        // Observed with the fragment itself as owner; removing observers first keeps exactly one
        // handler registered across resumes.
        viewModel.addPharmacyPetJourney.removeObservers(this)
        viewModel.addPharmacyPetJourney.observe(this) {
            when (it.status) {
                Status.LOADING -> {
                    // The loading title includes the current name field text, read before
                    // resetViews clears it on success.
                    val updatedPetName = editTextPetName.editableText.toString()
                    textUploadTitle.text = resources.getString(R.string.tracker_bottom_sheet_disabled_success, updatedPetName)
                    fuzzyIconRotation(iconRotate).start()
                    visible(clAddPetLoading)
                }
                Status.SUCCESS -> {
                    // On success the form is wiped and the loading overlay hidden, ready for
                    // another pet.
                    resetViews()
                }
                Status.ERROR -> {
                    // On error only the overlay is hidden, so the user's input stays in place for
                    // another try.
                    gone(clAddPetLoading)
                    Toast.makeText(requireContext(), "addPet error", Toast.LENGTH_LONG).show()
                }
                Status.UNINITIALIZED -> {}
            }
        }
    }

    private fun setEditTextTextWatcher() {
        editTextPetName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Any edit to the name re-highlights the field, revalidates the form and hides a
            // visible name error.
            override fun afterTextChanged(s: Editable) {
                enableNameInput()
                validateFields()
                hideErrorState(textNameError)
            }

        })
    }

    private fun resetViews() {
        gone(clAddPetLoading)
        // Putting a fresh uninitialized outcome into newImagePath means the next
        // observeNewImagePath snapshots this value and skips it, so a previously picked photo is
        // not shown again on the cleared form.
        viewModel.newImagePath.value = Outcome.unitialized("")
        imagePetProfile.setImageResource(R.drawable.ic_dot)
        petSpecies = ""
        sex = ""
        petBirthdate = ""
        textDate.text = resources.getString(R.string.order_history_no_order_subtitle)
        editTextPetName.setText("")
        autocompletePetBreed.setText("")
        etPetWeight.setText("")
        textWeightSuffix.text = resources.getString(R.string.weight_hint)
        genderMale.reset()
        genderFemale.reset()
        speciesCat.reset()
        speciesDog.reset()
        adultSize = ""
        textBreedSize.text = ""
        textBreedSize.hint = getString(R.string.order_history_no_order_cta)
        spayedNeutered = null
        textSpayedNeutered.text = ""
        textSpayedNeutered.hint = getString(R.string.missing_sex_pet_spayed_neutered_prompt)
    }

    private fun setPetBreedTextWatcher(breeds: List<String>) {
        // Detaches the watcher tied to the other species' list; without this both watchers would
        // run and reset the adapter to whichever ran last.
        breedTextWatcher?.let { autocompletePetBreed.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // For each non-empty change a new adapter over the current species' breeds is
            // installed; an empty field installs no adapter but still revalidates.
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                hideErrorState(textBreedError)
                if (text.isNotEmpty()) {
                    val adapter = PetBreedAdapter(requireContext(), R.layout.ayp_default_player_ui, breeds)
                    autocompletePetBreed.setAdapter(adapter)
                    // When a suggestion is picked, the view has already placed that item's text in
                    // the field, so breedSelected receives the chosen breed name.
                    autocompletePetBreed.setOnItemClickListener { _, _, _, _ ->
                        breedSelected(autocompletePetBreed.editableText.toString())
                    }

                    adapter.notifyDataSetChanged()
                }
                validateFields()
            }

            override fun afterTextChanged(s: Editable) {}
        }
        breedTextWatcher = watcher
        autocompletePetBreed.addTextChangedListener(watcher)
        // A threshold of one character makes suggestions appear after the first typed letter.
        autocompletePetBreed.threshold = 1
    }

    private fun setOnClickListeners() {
        // The image observer is attached before the chooser opens so that the path set by the pick
        // afterwards reaches it.
        iconAddImage.setOnClickListener {
            viewModel.isNewPetImage.value = false
            observeNewImagePath()
            (activity as PharmacyActivity).createChooserDialog()
        }

        imagePetProfile.setOnClickListener {
            viewModel.isNewPetImage.value = false
            observeNewImagePath()
            (activity as PharmacyActivity).createChooserDialog()
        }

        // Clears the form and then toggles the bottom sheet through the host activity, so a
        // reopened sheet starts empty.
        iconBack.setOnClickListener {
            resetViews()
            (activity as PharmacyActivity).toggleAddPetBottomSheet()
            resetViews()
        }

        // Validates with focus cleared, then opens the date picker with the typed name in its
        // title.
        clDateParent.setOnClickListener {
            clearFocus()
            validateFields()
            showDatePickerDialog(editTextPetName.editableText.toString())
            hideErrorState(textBirthdateError)
        }

        // The whole weight row is clickable; tapping it moves the keyboard to the weight field.
        clWeightContainer.setOnClickListener {
            clearFocus()
            validateFields()
            showKeyboard(etPetWeight)
        }

        // Both dialogs put the current name text into their prompt.
        clBreedSize.setOnClickListener {
            showBreedSizePickerDialog(editTextPetName.editableText.toString())
        }

        clSpayedNeutered.setOnClickListener {
            showSpayedNeuteredPickerDialog(editTextPetName.editableText.toString())
        }
    }

    private fun setFocusChangedListeners() {
        // Gaining focus highlights the field and hides its error; losing focus runs validation,
        // which switches the field back to its normal background.
        editTextPetName.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                enableNameInput()
                hideErrorState(textNameError)
                validateFields()
            }
            validateFields()
        }

        autocompletePetBreed.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                enableBreedInput()
                hideErrorState(textBreedError)
            }
            validateFields()
        }

        etPetWeight.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The highlight is set on the surrounding container rather than on the weight
                // field itself.
                clWeightContainer.setBackgroundResource(R.drawable.background_et_input_disabled)
                hideErrorState(textWeightError)
            }
            validateFields()
        }
    }

    private fun observeNewImagePath() {
        // The value already held (an earlier pick, or the reset after a save) is replayed at once
        // to a new observer; it is skipped so that only the pick made after this tap is handled.
        removeNewImagePathObserver()
        val previousImagePath = viewModel.newImagePath.value
        viewModel.newImagePath.observe(viewLifecycleOwner) {
            // Compared by identity, so a newly posted outcome is handled even if it is equal in
            // content to the one held before.
            if (it === previousImagePath) return@observe
            when (it.status) {
                Status.SUCCESS -> {
                    // Success shows the picked image; any other status only detaches, so every
                    // pick is handled once and a new tap must re-attach.
                    showImage(it.data!!)
                    removeNewImagePathObserver()
                }
                else -> {
                    removeNewImagePathObserver()
                }
            }
        }
    }

    private fun showImage(profileUrl: String) {
        // Disk and memory caching are turned off so a file at an already used path is loaded fresh
        // rather than from cache; the image is circle-cropped.
        Glide
            .with(requireContext())
            .load(profileUrl)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
            .placeholder(requireContext().getImageLoadingPlaceholder())
            .apply(RequestOptions.circleCropTransform())
            .into(imagePetProfile)
    }

    private fun removeNewImagePathObserver() {
        viewModel.newImagePath.removeObservers(viewLifecycleOwner)
    }

    private fun initializeEditSelectorViews() {
        // Each selector gets the string that onEditSelectorClicked matches on and the side it
        // occupies in its pair.
        speciesCat.initialize(textSelector = "cat", positionSelector = PositionSelector.LEFT, onEditSelectorClickListener = this, )
        speciesDog.initialize(textSelector = "dog", positionSelector = PositionSelector.RIGHT, onEditSelectorClickListener = this, )
        genderFemale.initialize(textSelector = "female", positionSelector = PositionSelector.LEFT, onEditSelectorClickListener = this, )
        genderMale.initialize(textSelector = "male", positionSelector = PositionSelector.RIGHT, onEditSelectorClickListener = this, )
    }

    private fun enableNameInput() {
        editTextPetName.setBackgroundResource(R.drawable.background_et_input_disabled)
    }

    private fun enableBreedInput() {
        autocompletePetBreed.setBackgroundResource(R.drawable.background_et_input_disabled)
    }

    /**
     * Only hides the view; callers clear errors freely without checking whether one is showing.
     */
    private fun hideErrorState(errorMessageView: View) {
        if (errorMessageView.isVisible) {
            gone(errorMessageView)
        }
    }

    private fun clearFocus() {
        editTextPetName.clearFocus()
        autocompletePetBreed.clearFocus()
        etPetWeight.clearFocus()
    }

    private fun validateFields() {
        // Refresh each field's visual state before checking them all together
        isNameValid()
        isBirthdateValid()
        isBreedValid()
        isWeightValid()

        // The earlier separate calls are needed because this chain stops at the first false check,
        // which would leave later fields unstyled; the click listener is replaced on every call,
        // and the disabled branch installs an empty one so an earlier addPet listener is not kept.
        if (isNameValid() && isBirthdateValid()
            && isBreedValid()
            && isWeightValid()
            && petSpecies.isNotEmpty()
            && sex.isNotEmpty())
        {
            buttonSaveContinue.isEnabled = true
            buttonSaveContinue.setOnClickListener {
                //handle save and continue
                it.hideKeyboard()
                addPet()
            }
        } else {
            buttonSaveContinue.isEnabled = false
            buttonSaveContinue.setOnClickListener {

            }
        }
    }

    private fun addPet() {
        // The saved pet arrives through selectedPharmacyPet; the value held now is recorded so the
        // replay to the new observer is ignored and only the pet produced by this save fires the
        // analytics event, after which the observer removes itself.
        viewModel.selectedPharmacyPet.removeObservers(viewLifecycleOwner)
        val previousPet = viewModel.selectedPharmacyPet.value
        viewModel.selectedPharmacyPet.observe(viewLifecycleOwner) {
            if (it !== previousPet) {
                viewModel.selectedPharmacyPet.removeObservers(viewLifecycleOwner)
                requireContext().fireSaveAndContinue(it.id, "add pet pop-up", "pet profile", true)
            }
        }
        // Name, breed and weight are sent as the raw field texts; the birthdate is converted from
        // the picker's display format to a timestamp string.
        val name: String = editTextPetName.editableText.toString()
        val breed: String = autocompletePetBreed.editableText.toString()
        val weight: String = etPetWeight.editableText.toString()
        val birthdate: String = petBirthdate.middleEndianFormatToTimestamp()
        val body = CreatePetRequest(
            name = name,
            species = petSpecies,
            breed = breed,
            spayed_or_neutered = spayedNeutered,
            weight = weight,
            birthdate = birthdate,
            sex = sex,
            adult_size = adultSize
        )
        viewModel.addPharmacyPet(
            body
        )
    }

    /**
     * An empty name always fails; the background shows the highlight while focused and the normal
     * card once focus is gone, and a non-empty name hides the name error.
     */
    private fun isNameValid(): Boolean {
        return if (editTextPetName.text.isNullOrEmpty()) {
            if (editTextPetName.hasFocus()) {
                editTextPetName.setBackgroundResource(R.drawable.background_et_input_disabled)
            }
            false
        } else {
            if (editTextPetName.hasFocus()) {
                editTextPetName.setBackgroundResource(R.drawable.background_et_input_disabled)
            } else {
                editTextPetName.setBackgroundResource(R.drawable.background_empty_list_card)
            }
            hideErrorState(textNameError)
            true
        }
    }

    private fun isBirthdateValid(): Boolean {
        // Only checks that a date was picked; the picker itself restricts dates to today or
        // earlier.
        return if (petBirthdate.isEmpty()) {
            false
        } else {
            clDateParent.setBackgroundResource(R.drawable.background_empty_list_card)
            hideErrorState(textBirthdateError)
            true
        }
    }

    /**
     * With species "cat" and text "Beagle" absent from catBreedsList, the second branch returns
     * false and, once the field is unfocused, sets the not-in-list message; "Mixed Breed" and
     * "Unknown" pass for any species, and with no species chosen both lists are searched.
     */
    private fun isBreedValid(): Boolean {
        return if (autocompletePetBreed.text.isNullOrEmpty()) {
            if (!autocompletePetBreed.hasFocus()) {
                // Only the message text is set here, and only while the field is unfocused, so
                // typing is not interrupted by error text.
                textBreedError.text = getResources().getString(R.string.deeplink_medical_records)
            }
            return false
        } else if (!(when (petSpecies) { "dog" -> dogBreedsList; "cat" -> catBreedsList; else -> dogBreedsList + catBreedsList }).contains(autocompletePetBreed.text.toString())
            && autocompletePetBreed.text.toString() != "Mixed Breed"
            && autocompletePetBreed.text.toString() != "Unknown"
        ) {
            if (!autocompletePetBreed.hasFocus()) {
                textBreedError.text = getResources().getString(R.string.deeplink_medical_records_upload)
            }
            return false
        } else {
            autocompletePetBreed.setBackgroundResource(R.drawable.background_empty_list_card)
            hideErrorState(textBreedError)
            true
        }
    }

    private fun isWeightValid(): Boolean {
        // Any non-empty text passes; the field content is not parsed as a number here.
        return if (etPetWeight.editableText.isNullOrEmpty()) {
            if (!etPetWeight.hasFocus()) {
            }
            false
        } else {
            clWeightContainer.setBackgroundResource(R.drawable.background_empty_list_card)
            hideErrorState(textWeightError)
            true
        }
    }

    private fun showDatePickerDialog(name: String) {
        val constraintsBuilder =
            CalendarConstraints.Builder()
                // Constrains the DatePicker UI to show a slider for scrolling until this year
                .setEnd(DateUtils.setEndYearCalendarConstraint())
                // Constrains DatePicker to only select dates up to today
                .setValidator(DateValidatorPointBackward.now()).build()
        val dialog = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(constraintsBuilder)
            .setTitleText(resources.getString(R.string.birthdate_prompt, name))
            .build()
        dialog.show(parentFragmentManager, "DATE_PICKER")

        // The selection is converted with toGmtTime and formatted with English month names as full
        // month, two-digit day and four-digit year, the form addPet later parses back with
        // middleEndianFormatToTimestamp.
        dialog.addOnPositiveButtonClickListener { dateSelected ->
            val date = dateSelected.toGmtTime()
            val formattedDate: String = SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(date)
            petBirthdate = formattedDate
            if (petBirthdate.isNotEmpty()) {
                textDate.text = petBirthdate
                // A chosen date shows in the row and the row takes the highlighted background
                // until the next validation restyles it.
                clDateParent.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_et_input_disabled)
            } else {
                Toast.makeText(context, getResources().getString(R.string.mtrl_switch_track_path), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setPetWeightTextWatcher() {
        etPetWeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // A blank weight shows the hint text in the suffix slot; any other text shows the
                // unit instead.
                if (etPetWeight.text.isNullOrBlank()) {
                    textWeightSuffix.text = resources.getString(R.string.weight_hint)
                } else {
                    textWeightSuffix.text = resources.getString(R.string.weight_unit)
                }
                validateFields()
                hideErrorState(textWeightError)
            }

        })
    }

    private fun showBreedSizePickerDialog(name: String) {
        val builder = AlertDialog.Builder(requireContext())
        val dialogLayout = layoutInflater.inflate(R.layout.dialog_pharmacy_picker, null)
        dialogLayout.findViewById<TextView>(R.id.textClinicAddress).text = resources.getString(
            R.string.breed_size_dialog_title, name)
        builder.setView(dialogLayout)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The picker indexes 0 through the last index of breed_sizes, while the labels shown come
        // from breed_sizes_examples.
        val picker = dialogLayout.findViewById<NumberPicker>(R.id.buttonAddPhoto) as NumberPicker
        picker.minValue = 0

        picker.maxValue = picker.resources.getStringArray(R.array.breed_sizes).lastIndex
        picker.displayedValues = picker.resources.getStringArray(io.miralix.R.array.breed_sizes_examples)

        // Preselects the current size by looking up the label text in breed_sizes; with no label
        // the picker stays at its first entry.
        if (textBreedSize.text.isNotEmpty()) {
            picker.value = picker.resources.getStringArray(R.array.breed_sizes).indexOf(textBreedSize.text)
        }

        dialogLayout.findViewById<Button>(R.id.buttonItemCategoryChip).setOnClickListener {
            if (dialog.isShowing) {
                // Both the stored value and the label get the breed_sizes entry at the chosen
                // index, so a size picked here is stored exactly as the label reads.
                adultSize = resources.getStringArray(R.array.breed_sizes)[picker.value]
                textBreedSize.text = resources.getStringArray(R.array.breed_sizes)[picker.value]
                dialog.dismiss()
                validateFields()
            }
        }
        dialog.show()
    }

    /**
     * Only dog breeds carry an adult size; the breed is found by exact name, and no match sets
     * adultSize to empty and blanks the label.
     */
    fun breedSelected(breedName: String) {
        val petBreeds = petViewModel.petBreeds.value
        if (petBreeds != null && petSpecies == "dog") {
            val breed = petBreeds.data?.dogs?.find {
                it.name == breedName
            }
            adultSize = breed?.adult_size ?: ""
            // The raw adult_size is what gets submitted, while the label shows it passed through
            // capitalizeWords.
            textBreedSize.text = breed?.adult_size?.capitalizeWords()
        }
    }

    fun showSpayedNeuteredPickerDialog(petName: String) {
        val builder = AlertDialog.Builder(requireContext())
        val dialogLayout = layoutInflater.inflate(R.layout.dialog_pharmacy_picker, null)
        dialogLayout.findViewById<TextView>(R.id.textClinicAddress).text = resources.getString(
            R.string.pet_spayed_neutered_prompt, petName, spayedOrNeutered(sex))
        builder.setView(dialogLayout)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val picker = dialogLayout.findViewById<NumberPicker>(R.id.buttonAddPhoto) as NumberPicker
        picker.minValue = 0

        picker.maxValue = picker.resources.getStringArray(R.array.spayed_or_neutered).lastIndex
        picker.displayedValues = picker.resources.getStringArray(io.miralix.R.array.spayed_or_neutered)

        // With an answer already given, "yes" or "no" is run through capitalizeWords and looked up
        // in spayed_or_neutered to preselect it.
        spayedNeutered?.let {
            val currentSelection = if (it) "yes" else "no"
            val desiredElement = currentSelection.capitalizeWords()
            picker.value = picker.resources.getStringArray(R.array.spayed_or_neutered).indexOf(desiredElement)
        }

        dialogLayout.findViewById<Button>(R.id.buttonItemCategoryChip).setOnClickListener {
            if (dialog.isShowing) {
                // The answer is true only when the chosen entry lowercases to "yes"; every other
                // entry maps to false.
                spayedNeutered = (resources.getStringArray(R.array.spayed_or_neutered)[picker.value]).lowercase() == "yes"
                updateSpayedNeuteredText()
                dialog.dismiss()
                validateFields()
            }
        }
        dialog.show()
    }

    private fun updateSpayedNeuteredText() {
        // With an answer, the label reads the spayedOrNeutered wording for the current sex,
        // prefixed with "Not " when the answer is false; with no answer, only the hint is rebuilt
        // from the sex's pronoun and wording.
        spayedNeutered?.let {
            val choice: String = if (it) "" else "Not "
            textSpayedNeutered.text = choice + spayedOrNeutered(sex).capitalizeWords()
        } ?: apply {
            textSpayedNeutered.hint = getString(R.string.pet_spayed_neutered_prompt, sex.pronoun(), spayedOrNeutered(sex))
        }
    }
}
