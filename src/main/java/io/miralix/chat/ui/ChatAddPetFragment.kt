/*
 * A form for adding a new pet from the chat flow. It collects a photo, name, species, sex,
 * birthdate, breed, adult size, weight and spayed/neutered answer, and re-runs validateFields
 * after nearly every edit to enable or disable the save button. Breed names come from the
 * petBreeds observer and feed both the autocomplete and the breed check. Saving sends a
 * CreatePetRequest through the shared PetViewModel. When addPetJourney reports SUCCESS, the
 * selected pet's id goes to ChatViewModel.updateTriageOption, the form and shared state are reset,
 * and the back stack is popped.
 */
package io.miralix.chat.ui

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
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker

import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.chat.segment.fireSaveAndContinue
import io.miralix.common.capitalizeWords
import io.miralix.common.gone
import io.miralix.common.getImageLoadingPlaceholder
import io.miralix.common.hideKeyboard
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
import io.miralix.utils.DateUtils
import io.miralix.utils.fuzzyIconRotation
import io.miralix.utils.middleEndianFormatToTimestamp
import io.miralix.utils.toGmtTime

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Registers itself with the four selector views in initializeEditSelectorViews, so their clicks
 * come back through onEditSelectorClicked with the key each was initialized with.
 */
class ChatAddPetFragment : Fragment(), EditSelectorCompoundView.OnEditSelectorClickListener {

    /**
     * Koin's sharedViewModel hands back the activity-scoped instances, so LiveData such as
     * addPetJourney and newImagePath outlive this fragment; resetViews returns them to
     * uninitialized before leaving.
     */
    private val chatViewModel: ChatViewModel by sharedViewModel()
    private val petViewModel: PetViewModel by sharedViewModel()

    private lateinit var autocompletePetBreed: AutoCompleteTextView
    private lateinit var buttonSaveContinue: Button
    private lateinit var clToolbar: ConstraintLayout
    private lateinit var clWeightContainer: ConstraintLayout
    private lateinit var editTextPetName: AppCompatEditText
    private lateinit var etPetWeight: EditText
    private lateinit var iconAddImage: ImageView
    private lateinit var iconBack: ImageView
    private lateinit var imagePetProfile: ImageView
    private lateinit var speciesCat: EditSelectorCompoundView
    private lateinit var speciesDog: EditSelectorCompoundView
    private lateinit var genderFemale: EditSelectorCompoundView
    private lateinit var genderMale: EditSelectorCompoundView
    private lateinit var clDateParent: ConstraintLayout
    private lateinit var clBreedSize: ConstraintLayout
    private lateinit var textAddPetNameTitle: TextView
    private lateinit var textNameError: TextView
    private lateinit var textNameInitial: TextView
    private lateinit var textBirthdateError: TextView
    private lateinit var textBreedError: TextView
    private lateinit var textWeightError: TextView
    private lateinit var textWeightSuffix: TextView
    private lateinit var scrollViewEditPet: ScrollView
    private lateinit var clSave: ConstraintLayout
    private lateinit var textDate: TextView
    private lateinit var textBreedSize: TextView
    private lateinit var clPetLoading: ConstraintLayout
    private lateinit var clSpayedNeutered: ConstraintLayout
    private lateinit var textSpayedNeutered: TextView

    private lateinit var textUploadTitle: TextView
    private lateinit var iconRotate: ImageView

    /**
     * An empty string means "not chosen yet"; validateFields requires petSpecies and sex to be
     * non-empty, and petBirthdate is filled only by the date picker.
     */
    var petBirthdate = ""
    var petSpecies = ""
    var sex = ""
    var adultSize = ""
    /**
     * Null means the question is unanswered; it is sent as null in the request and makes
     * updateSpayedNeuteredText show a hint instead of text.
     */
    private var spayedNeutered: Boolean? = null

    /**
     * Both lists stay empty until petBreeds succeeds. Until then, isBreedValid accepts only "Mixed
     * Breed" or "Unknown".
     */
    var dogBreedsList: List<String> = emptyList()
    var catBreedsList: List<String> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_chat_edit_pet, container, false)
        // Forces MaterialAppTheme attributes onto the context theme, so the Material date picker
        // and dialogs opened later can resolve them.
        requireContext().theme.applyStyle(R.style.MaterialAppTheme, true)

        // Binds every lateinit view. Touching any of them before this runs throws
        // UninitializedPropertyAccessException.
        with(view) {
            clToolbar = findViewById(R.id.clToolbar)
            iconBack = findViewById(R.id.iconBack)
            iconAddImage = findViewById(R.id.iconAddImage)
            autocompletePetBreed = findViewById(R.id.autocompletePetBreed)
            editTextPetName = findViewById(R.id.editTextPetName)
            imagePetProfile = findViewById(R.id.imagePetProfile)
            speciesCat = findViewById(R.id.speciesCat)
            speciesDog = findViewById(R.id.speciesDog)
            genderFemale = findViewById(R.id.genderFemale)
            genderMale = findViewById(R.id.genderMale)
            clDateParent = findViewById(R.id.clDateParent)
            textNameInitial = findViewById(R.id.textNameInitial)
            textWeightSuffix = findViewById(R.id.textWeightSuffix)
            clWeightContainer = findViewById(R.id.clWeightContainer)
            etPetWeight = findViewById(R.id.etPetWeight)
            textNameError = findViewById(R.id.textNameError)
            textAddPetNameTitle = findViewById(R.id.textAddPetNameTitle)
            textBirthdateError = findViewById(R.id.textBirthdateError)
            textBreedError = findViewById(R.id.textBreedError)
            textWeightError = findViewById(R.id.textWeightError)
            buttonSaveContinue = findViewById(R.id.buttonSaveContinue)
            scrollViewEditPet = findViewById(R.id.scrollViewEditPet)
            clSave = findViewById(R.id.clSave)
            textDate = findViewById(R.id.textDate)
            clPetLoading = findViewById(R.id.clPetLoading)
            textUploadTitle = findViewById(R.id.textUploadTitle)
            iconRotate = findViewById(R.id.iconRotate)
            clBreedSize = findViewById(R.id.clBreedSize)
            textBreedSize = findViewById(R.id.textBreedSize)
            clSpayedNeutered = findViewById(R.id.clSpayedNeutered)
            textSpayedNeutered = findViewById(R.id.textSpayedNeutered)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iconBack.setImageDrawable(requireContext().getDrawable(R.drawable.ic_close_black_24dp))
        textAddPetNameTitle.text = getString(R.string.pet_pharmacy_add_titles)
        buttonSaveContinue.text =
            resources.getString(R.string.onboarding_connect_save_pet_edit_button)

        // Listeners are wired before the first validateFields, which on an empty form disables the
        // save button. Breeds are fetched last, after setObservers has attached the observer that
        // receives them.
        setOnClickListeners()
        setFocusChangedListeners()
        initializeEditSelectorViews()
        setPetWeightTextWatcher()
        setEditTextTextWatcher()
        validateFields()
        setObservers()
        petViewModel.fetchPetBreeds()
    }

    private fun setObservers() {
        petViewModel.petBreeds.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    // The non-null assertion assumes a SUCCESS outcome always carries data. Each
                    // success replaces both name lists outright.
                    dogBreedsList = outcome.data!!.dogs.map { item -> item.name }
                    catBreedsList = outcome.data.cats.map { item -> item.name }
                }
                Status.ERROR -> {
                    Toast.makeText(requireContext(), "petBreeds error", Toast.LENGTH_LONG).show()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Attached on every resume and bound to the fragment's own lifecycle. observeAddPetJourney
     * removes earlier observers first, so repeated resumes leave exactly one.
     */
    override fun onResume() {
        super.onResume()
        observeAddPetJourney()

    }

    /**
     * Keys match those given in initializeEditSelectorViews. Species clicks also attach a breed
     * watcher built on the list held at that moment.
     */
    override fun onEditSelectorClicked(selector: String) {
        when (selector) {
            "cat" -> {
                speciesCat.enable(PositionSelector.LEFT)
                speciesDog.disable(PositionSelector.RIGHT)
                // addTextChangedListener adds rather than replaces, so each species click stacks
                // one more watcher. They run in the order added, so the adapter from the latest
                // one is left in place.
                setPetBreedTextWatcher(catBreedsList)
                // Only a real change of species clears the breed. Re-tapping the current species
                // keeps what was typed.
                if (petSpecies != "cat") {
                    petSpecies = "cat"
                    autocompletePetBreed.setText("")
                    adultSize = ""
                    textBreedSize.text = ""
                    textBreedSize.hint = getString(R.string.pet_breed_size_prompt)
                    gone(clBreedSize)
                }
            }
            "dog" -> {
                speciesCat.disable(PositionSelector.LEFT)
                speciesDog.enable(PositionSelector.RIGHT)
                setPetBreedTextWatcher(dogBreedsList)
                // The dog branch shows the size row but leaves adultSize as it is; switching to
                // cat clears it and hides the row, because only dog breeds carry a size.
                if (petSpecies != "dog") {
                    petSpecies = "dog"
                    autocompletePetBreed.setText("")
                    visible(clBreedSize)
                    textBreedSize.hint = getString(R.string.pet_breed_size_prompt)
                }
            }
            "female" -> {
                genderFemale.enable(PositionSelector.LEFT)
                genderMale.disable(PositionSelector.RIGHT)
                // Changing sex rewrites the spayed/neutered wording, since spayedOrNeutered and
                // pronoun depend on sex.
                sex = "female"
                updateSpayedNeuteredText()
            }
            "male" -> {
                genderFemale.disable(PositionSelector.LEFT)
                genderMale.enable(PositionSelector.RIGHT)
                sex = "male"
                updateSpayedNeuteredText()
            }
        }
        // Clearing focus fires the focus listeners, which revalidate and restyle the inputs before
        // the final check.
        clearFocus()
        validateFields()
    }

    private fun observeAddPetJourney() {
        petViewModel.addPetJourney.removeObservers(this@ChatAddPetFragment)
        petViewModel.addPetJourney.observe(this@ChatAddPetFragment) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    // Takes the id from selectedPet rather than from the outcome. If selectedPet
                    // is null, the safe call plus toString sends the text "null" as pet_id.
                    val pet = petViewModel.selectedPet.value
                    val chatMap: Map<String, String> = mapOf("pet_id" to pet?.id.toString())
                    chatViewModel.updateTriageOption(chatMap)
                    // resetViews ends by setting addPetJourney to uninitialized, which reaches
                    // this observer's empty else branch instead of replaying SUCCESS.
                    resetViews()
                    findNavController().popBackStack()
                }
                Status.ERROR -> {
                    gone(clPetLoading)
                    Toast.makeText(requireContext(), R.string.general_error, Toast.LENGTH_SHORT)
                        .show()
                }
                Status.LOADING -> {
                    // The overlay title embeds the name as typed, and the rotating icon runs while
                    // the overlay is visible.
                    textUploadTitle.text =
                        resources.getString(
                            R.string.upload_pet_prompt,
                            editTextPetName.editableText.toString()
                        )
                    fuzzyIconRotation(iconRotate).start()
                    visible(clPetLoading)
                }
                else -> {
                }
            }
        }
    }

    private fun setEditTextTextWatcher() {
        val editTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any name edit restores the enabled style, revalidates and hides the name error, even
            // when the edit empties the field.
            override fun afterTextChanged(s: Editable) {
                enableNameInput()
                validateFields()
                hideErrorState(textNameError)
            }
        }
        editTextPetName.addTextChangedListener(editTextWatcher)
    }

    /**
     * Clears both the form fields and the shared view-model state, so a later visit starts blank.
     */
    private fun resetViews() {
        gone(clPetLoading)
        // If an image observer is still attached, this uninitialized value reaches its else
        // branch, which detaches it.
        petViewModel.newImagePath.value = Outcome.unitialized("")
        imagePetProfile.setImageResource(R.drawable.ic_empty_pic)
        petSpecies = ""
        sex = ""
        petBirthdate = ""
        textDate.text = resources.getString(R.string.pet_date_prompt)
        editTextPetName.setText("")
        autocompletePetBreed.setText("")
        etPetWeight.setText("")
        textWeightSuffix.text = resources.getString(R.string.weight_hint)
        genderMale.reset()
        genderFemale.reset()
        speciesCat.reset()
        speciesDog.reset()
        adultSize = ""
        textBreedSize.hint = getString(R.string.pet_breed_size_prompt)
        spayedNeutered = null
        textSpayedNeutered.hint = getString(R.string.missing_sex_pet_spayed_neutered_prompt)
        petViewModel.addPetJourney.value = Outcome.unitialized("")
    }

    /**
     * Filters against the list passed in, not the current field. A list captured while still empty
     * stays empty for this watcher.
     */
    private fun setPetBreedTextWatcher(breeds: List<String>) {
        val petBreedTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                hideErrorState(textBreedError)
                // A fresh adapter is built on every non-empty keystroke; clearing the text skips
                // this but still revalidates.
                if (s.isNotEmpty()) {
                    val breedAdapter = PetBreedAdapter(
                        requireContext(),
                        R.layout.address_prediction_item,
                        breeds
                    )
                    with(autocompletePetBreed) {
                        setAdapter(breedAdapter)
                        // Passes the field text to breedSelected after the dropdown has filled it
                        // in, so the size lookup uses the exact listed name.
                        setOnItemClickListener { _, _, _, _ ->
                            breedSelected(this.editableText.toString())
                        }
                    }
                    breedAdapter.notifyDataSetChanged()
                }
                validateFields()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        autocompletePetBreed.addTextChangedListener(petBreedTextWatcher)
        // With a threshold of 1, suggestions appear after the first typed character.
        autocompletePetBreed.threshold = 1
    }

    private fun setOnClickListeners() {
        iconAddImage.setOnClickListener {
            petViewModel.isNewPetImage.value = false
            // LOADING is posted before the observer is attached, so it first sees LOADING rather
            // than an earlier value and shows the placeholder spinner until SUCCESS brings the path.
            petViewModel.newImagePath.value = Outcome.loading("") // start spinner
            // Observation starts after LOADING is set, so the spinner shows until the chooser
            // result arrives in newImagePath.
            observeNewImagePath()
            (activity as MainActivity).createChooserDialog(
                isNewPetImage = true // this is a new pet
            )
        }

        // Tapping the photo itself follows the same path as the add-image icon.
        imagePetProfile.setOnClickListener {
            petViewModel.isNewPetImage.value = false
            petViewModel.newImagePath.value = Outcome.loading("") // start spinner
            observeNewImagePath()
            (activity as MainActivity).createChooserDialog(
                isNewPetImage = true // this is a new pet
            )
        }

        // Resets shared state before popping, so nothing half-entered survives in the
        // activity-scoped view models.
        iconBack.setOnClickListener {
            resetViews()
            findNavController().popBackStack()
        }

        // Focus is cleared before the dialog opens so the text fields revalidate. The current name
        // goes into the picker title.
        clDateParent.setOnClickListener {
            clearFocus()
            validateFields()
            showDatePickerDialog(editTextPetName.editableText.toString())
        }

        clWeightContainer.setOnClickListener {
            clearFocus()
            validateFields()
            showKeyboard(etPetWeight)
        }

        // Opens the size picker without revalidating; the dialog's Done button does that.
        clBreedSize.setOnClickListener {
            showBreedSizePickerDialog(editTextPetName.editableText.toString())
        }

        clSpayedNeutered.setOnClickListener {
            showSpayedNeuteredPickerDialog(editTextPetName.editableText.toString())
        }
    }

    /**
     * Gaining focus restores the enabled style and hides that field's error. Every focus change,
     * in either direction, revalidates.
     */
    private fun setFocusChangedListeners() {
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
                clWeightContainer.setBackgroundResource(R.drawable.background_et_input_enable)
                hideErrorState(textWeightError)
            }
            validateFields()
        }
    }

    /**
     * Each call adds a new observer, but removeObservers drops every observer bound to the view
     * lifecycle. So the first SUCCESS or terminal status detaches all of them at once.
     */
    private fun observeNewImagePath() {
        petViewModel.newImagePath.observe(viewLifecycleOwner) { newPetImagePathState ->
            when (newPetImagePathState.status) {
                Status.SUCCESS -> {
                    showImage(newPetImagePathState.data!!)
                    removeNewImagePathObserver()
                }
                Status.LOADING -> {
                    // While loading, the placeholder is drawn directly with caching turned off, so
                    // a stale frame is not reused.
                    Glide.with(requireContext())
                        .load(getImageLoadingPlaceholder(requireContext()))
                        .apply(
                            RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                        )
                        .apply(RequestOptions.circleCropTransform())
                        .into(imagePetProfile)
                }
                else -> {
                    removeNewImagePathObserver()
                }
            }
        }
    }

    /**
     * Skipping both disk and memory cache makes Glide reload even when the new image has the same
     * path as an earlier one.
     */
    private fun showImage(profileUrl: String) {
        Glide.with(requireContext())
            .load(profileUrl)
            .apply(
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
            )
            .placeholder(
                getImageLoadingPlaceholder(
                    requireContext()
                )
            )
            .apply(RequestOptions.circleCropTransform())
            .into(imagePetProfile)
    }

    private fun removeNewImagePathObserver() {
        petViewModel.newImagePath.removeObservers(viewLifecycleOwner)
    }

    private fun initializeEditSelectorViews() {
        val clickListener = this
        speciesCat.initialize("cat", PositionSelector.LEFT, clickListener)
        speciesDog.initialize("dog", PositionSelector.RIGHT, clickListener)
        genderFemale.initialize("female", PositionSelector.LEFT, clickListener)
        genderMale.initialize("male", PositionSelector.RIGHT, clickListener)
    }

    private fun enableNameInput() {
        editTextPetName.setBackgroundResource(R.drawable.background_et_input_enable)
    }

    private fun enableBreedInput() {
        autocompletePetBreed.setBackgroundResource(R.drawable.background_et_input_enable)
    }

    /**
     * Only hides a visible error; no code in this class ever makes these error views visible.
     */
    private fun hideErrorState(errorMessageView: View) {
        if (errorMessageView.isVisible) gone(errorMessageView)
    }

    private fun clearFocus() {
        editTextPetName.clearFocus()
        autocompletePetBreed.clearFocus()
        etPetWeight.clearFocus()
    }

    /**
     * The four checks run once unconditionally for their styling side effects. The && chain then
     * calls them again and stops at the first false. Example: name "Rex", a picked date, breed
     * "Unknown", weight "12", species dog, sex male gives an enabled button whose click calls
     * addPet.
     */
    private fun validateFields() {
        isNameValid()
        isBirthdateValid()
        isBreedValid()
        isWeightValid()

        val isValid = isNameValid() && isBirthdateValid() && isBreedValid() && isWeightValid()
                && petSpecies.isNotEmpty() && sex.isNotEmpty()
        if (isValid) {
            buttonSaveContinue.isEnabled = true
            buttonSaveContinue.setOnClickListener {
                hideKeyboard(it)
                addPet()
            }
        } else {
            buttonSaveContinue.isEnabled = false
            // A disabled button gets an empty listener, so an earlier addPet listener cannot fire.
            buttonSaveContinue.setOnClickListener {
            }
        }
    }

    private fun addPet() {
        // Fires the save-and-continue event each time selectedPet gets a new pet while this view
        // is alive. The pet it holds when the button is pressed is skipped, and a press replaces
        // the observer of an earlier press.
        val previousPet = petViewModel.selectedPet.value
        petViewModel.selectedPet.removeObservers(viewLifecycleOwner)
        petViewModel.selectedPet.observe(viewLifecycleOwner) {
            if (it === previousPet) return@observe
            requireContext().fireSaveAndContinue(
                petId = it.id,
                location = "add pet pop-up",
                screenTitle = "pet profile",
                isPharmacy = true
            )
        }
        // All values are read at press time. Weight is sent as the raw typed text.
        val name = editTextPetName.editableText.toString()
        val breed = autocompletePetBreed.editableText.toString()
        val weight = etPetWeight.editableText.toString()
        // petBirthdate holds the "MMMM dd, yyyy" text written by the date picker, for example
        // "March 05, 2020", and is turned back into a timestamp here.
        val dob = middleEndianFormatToTimestamp(petBirthdate)
        val createPetRequest = CreatePetRequest(
            name = name,
            species = petSpecies,
            breed = breed,
            spayed_or_neutered = spayedNeutered,
            weight = weight,
            birthdate = dob,
            sex = sex,
            adult_size = adultSize
        )
        petViewModel.addPetSingleView(createPetRequest)
    }

    /**
     * An empty name only fails; it sets no error text. A filled name gets the disabled look unless
     * the field has focus.
     */
    private fun isNameValid(): Boolean {
        return if (editTextPetName.text.isNullOrEmpty()) {
            if (editTextPetName.hasFocus()) enableNameInput()
            false
        } else {
            if (editTextPetName.hasFocus()) enableNameInput()
            else editTextPetName.setBackgroundResource(R.drawable.background_et_input_disabled)
            hideErrorState(textNameError)
            true
        }
    }

    /**
     * A non-empty petBirthdate also switches the date row to the disabled look.
     */
    private fun isBirthdateValid(): Boolean {
        return if (petBirthdate.isEmpty()) {
            false
        } else {
            clDateParent.setBackgroundResource(R.drawable.background_et_input_disabled)
            true
        }
    }

    /**
     * Three cases: empty fails; a name outside both species' lists (and not "Mixed Breed" or
     * "Unknown") fails; anything else passes. Matching is exact and case-sensitive, and the lists
     * are combined, so a dog breed passes while cat is selected.
     */
    private fun isBreedValid(): Boolean {
        return if (autocompletePetBreed.text.isNullOrEmpty()) {
            // The error text is only set while the field is unfocused; the error view's visibility
            // is left as it is.
            if (!autocompletePetBreed.hasFocus()) textBreedError.text =
                resources.getString(R.string.error_breed)
            false
        } else if (!((dogBreedsList + catBreedsList).contains(autocompletePetBreed.text.toString())) &&
            autocompletePetBreed.text.toString() != "Mixed Breed" &&
            autocompletePetBreed.text.toString() != "Unknown"
        ) {
            if (!autocompletePetBreed.hasFocus()) textBreedError.text =
                resources.getString(R.string.error_breed_list)
            false
        } else {
            autocompletePetBreed.setBackgroundResource(R.drawable.background_et_input_disabled)
            hideErrorState(textBreedError)
            true
        }
    }

    /**
     * Any non-empty text passes; no number or range is checked here.
     */
    private fun isWeightValid(): Boolean {
        return if (etPetWeight.editableText.isNullOrEmpty()) {
            etPetWeight.hasFocus()
            false
        } else {
            clWeightContainer.setBackgroundResource(R.drawable.background_et_input_disabled)
            hideErrorState(textWeightError)
            true
        }
    }

    /**
     * Dates are capped at the end given by DateUtils.setEndYearCalendarConstraint, and
     * DateValidatorPointBackward.now blocks any day after today.
     */
    private fun showDatePickerDialog(name: String) {
        // Date Picker
        val datePickerConstraint = CalendarConstraints.Builder()
            .setEnd(DateUtils.setEndYearCalendarConstraint())
            .setValidator(DateValidatorPointBackward.now())
            .build()

        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(datePickerConstraint)
            .setTitleText(resources.getString(R.string.birthdate_prompt, name))
            .build()

        datePicker.show(parentFragmentManager, "DATE_PICKER")
        // The listener is attached after show, but it can only fire on a later positive click, so
        // the order does not lose a selection.
        datePicker.addOnPositiveButtonClickListener { timeStamp ->
            val date = toGmtTime(timeStamp)
            // The picker gives UTC midnight milliseconds. After toGmtTime it is formatted with an
            // English locale, so month names stay English for both display and the later parse in
            // addPet.
            val localFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH)
            petBirthdate = localFormat.format(date)

            if (petBirthdate.isNotEmpty()) {
                textDate.text = petBirthdate
                clDateParent.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.background_et_input_enable
                    )
            } else {
                Toast.makeText(
                    context,
                    resources.getString(R.string.onboarding_connect_edit_pet_birthday_error_msg),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun setPetWeightTextWatcher() {
        etPetWeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The suffix shows the hint while the field is blank and the unit once anything is
            // typed.
            override fun afterTextChanged(s: Editable?) {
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

    /**
     * The picker indexes breed_sizes while showing breed_sizes_examples, so both arrays must line
     * up entry for entry. The stored value comes from breed_sizes, not from the example text.
     */
    private fun showBreedSizePickerDialog(petName: String) {

        val builder = AlertDialog.Builder(requireContext())
        val view = layoutInflater.inflate(R.layout.dialog_breed_size_picker, null)
        val tvTitle = view.findViewById(R.id.textBreedTitle) as TextView
        tvTitle.text = resources.getString(R.string.breed_size_dialog_title, petName)

        builder.setView(view)

        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val picker = view.findViewById(R.id.breedSizePicker) as NumberPicker

        picker.minValue = 0
        picker.maxValue = picker.resources.getStringArray(R.array.breed_sizes).lastIndex
        picker.displayedValues =
            picker.resources.getStringArray(R.array.breed_sizes_examples)
        // Preselects the size currently on the label by looking it up in breed_sizes; an empty
        // label leaves the picker at 0.
        if (textBreedSize.text?.isNotEmpty() == true) {
            picker.value =
                picker.resources.getStringArray(R.array.breed_sizes)
                    .indexOf(textBreedSize.text)
        }
        val buttonDone = view.findViewById<Button>(R.id.buttonDone)
        buttonDone.setOnClickListener {
            // The isShowing check makes a second tap after dismissal do nothing.
            if (dialog.isShowing) {
                adultSize = resources.getStringArray(R.array.breed_sizes)[picker.value]
                textBreedSize.text =
                    resources.getStringArray(R.array.breed_sizes)[picker.value]
                dialog.dismiss()
                validateFields()
            }
        }
        dialog.show()
    }

    /**
     * Only dog breeds carry an adult size; on a cat nothing changes. If no dog breed has this
     * exact name, or the breed has no size, adultSize becomes empty and the size label is cleared.
     */
    fun breedSelected(breedName: String) {
        // Reads the cached petBreeds outcome rather than fetching. A null outcome, or a non-dog
        // species, leaves everything untouched.
        val breed = petViewModel.petBreeds.value
        if (breed != null) {
            if (petSpecies == "dog") {
                val adultSize = breed.data?.dogs?.find {
                    it.name == breedName
                }?.adult_size
                // The raw adult_size is stored for the request, while the label shows its
                // capitalized form.
                this.adultSize = adultSize ?: ""
                textBreedSize.text = adultSize?.capitalizeWords()
            }
        }
    }

    /**
     * Reuses the breed-size dialog layout with a different array. The title wording follows the
     * current sex.
     */
    fun showSpayedNeuteredPickerDialog(petName: String) {
        val builder = AlertDialog.Builder(requireContext())
        val view = layoutInflater.inflate(R.layout.dialog_breed_size_picker, null)
        val tvTitle = view.findViewById(R.id.textBreedTitle) as TextView
        tvTitle.text = resources.getString(
            R.string.pet_spayed_neutered_prompt,
            petName,
            spayedOrNeutered(sex)
        )

        builder.setView(view)

        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val picker = view.findViewById(R.id.breedSizePicker) as NumberPicker

        picker.minValue = 0
        picker.maxValue = picker.resources.getStringArray(R.array.spayed_or_neutered).lastIndex
        picker.displayedValues = picker.resources.getStringArray(R.array.spayed_or_neutered)

        // Preselects the current answer by finding the capitalized "yes" or "no" in the array.
        // With no answer yet, the picker stays at 0.
        this.spayedNeutered?.let { spayedNeutered ->
            picker.value =
                picker.resources.getStringArray(R.array.spayed_or_neutered)
                    .indexOf((if (spayedNeutered) "yes" else "no").capitalizeWords())
        }
        val buttonDone = view.findViewById<Button>(R.id.buttonDone)
        buttonDone.setOnClickListener {
            if (dialog.isShowing) {
                // An entry that lowercases to "yes" becomes true; every other entry becomes false.
                this.spayedNeutered =
                    resources.getStringArray(R.array.spayed_or_neutered)[picker.value].lowercase() == "yes"
                updateSpayedNeuteredText()
                dialog.dismiss()
                validateFields()
            }
        }
        dialog.show()
    }

    /**
     * True shows the sex-specific word alone, false prefixes "Not ", and null leaves the text as
     * it is and sets a hint with the pronoun.
     */
    private fun updateSpayedNeuteredText() {
        // if present
        if (this.spayedNeutered != null) {
            this.textSpayedNeutered.text =
                (if (this.spayedNeutered == true) "" else "Not ") + spayedOrNeutered(sex).capitalizeWords()
        } else {
            // add hint
            this.textSpayedNeutered.hint =
                getString(R.string.pet_spayed_neutered_prompt, pronoun(sex), spayedOrNeutered(sex))
        }
    }
}
