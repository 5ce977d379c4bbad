/*
 * Collects a new pet's profile in a form and sends it to the shared PetViewModel. After nearly
 * every change the code calls validateFields, which enables the save button only when name,
 * birthdate, a known breed, weight, species and sex are all set. Species and sex come from four
 * EditSelectorCompoundView toggles that call back into onEditSelectorClicked. Birthdate, breed
 * size and spayed/neutered answers come from dialogs that write into this fragment's fields. Breed
 * names arrive through petBreeds and drive both the suggestions and breed validation. Saving
 * builds a CreatePetRequest, and the addPharmacyPetJourney observer shows a loading overlay and
 * then clears the form on success through resetViews.
 */
package io.miralix.home.ui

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
import io.miralix.activity.main.MainActivity
import io.miralix.common.capitalizeWords
import io.miralix.common.getImageLoadingPlaceholder
import io.miralix.common.gone
import io.miralix.common.hideKeyboard
import io.miralix.common.isVisible as isViewVisible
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
 * Implements the selector listener so the species and gender toggles initialized with `this`
 * report their taps to onEditSelectorClicked.
 */
class AddPetProfileBottomSheetFragment : Fragment(),
    EditSelectorCompoundView.OnEditSelectorClickListener {

    private lateinit var imagePetProfile: ImageView
    private lateinit var iconAddImage: ImageView
    private lateinit var editTextPetName: AppCompatEditText
    private lateinit var textNameInitial: TextView
    private lateinit var textAddPetNameTitle: TextView
    private lateinit var speciesDog: EditSelectorCompoundView
    private lateinit var speciesCat: EditSelectorCompoundView
    private lateinit var genderMale: EditSelectorCompoundView
    private lateinit var genderFemale: EditSelectorCompoundView
    private lateinit var scrollViewEditPet: ScrollView
    private lateinit var textNameError: TextView
    private lateinit var textBirthdateError: TextView
    private lateinit var textBreedError: TextView
    private lateinit var textWeightError: TextView
    private lateinit var buttonSaveContinue: Button
    private lateinit var autocompletePetBreed: AutoCompleteTextView
    private lateinit var etPetWeight: EditText
    private lateinit var clSave: ConstraintLayout
    private lateinit var clDateParent: ConstraintLayout
    private lateinit var clWeightContainer: ConstraintLayout
    private lateinit var textDate: TextView
    private lateinit var clBreedSize: ConstraintLayout
    private lateinit var textBreedSize: TextView
    private lateinit var clAddPetLoading: ConstraintLayout
    private lateinit var iconClose: ImageView
    private lateinit var textWeightSuffix: TextView
    private lateinit var clToolbar: ConstraintLayout
    private lateinit var textUploadTitle: TextView
    private lateinit var iconRotate: ImageView
    private lateinit var clSpayedNeutered: ConstraintLayout
    private lateinit var textSpayedNeutered: TextView
    /**
     * Null means the question is still unanswered. The value goes into the request as is, so null
     * is sent when nothing was picked, and resetViews puts it back to null.
     */
    private var spayedNeutered: Boolean? = null
    /**
     * Koin's sharedViewModel gives the activity-scoped instance, so image path and journey state
     * set by MainActivity's chooser are seen here.
     */
    private val petViewModel: PetViewModel by sharedViewModel()
    /**
     * Holds the picked date as English "MMMM dd, yyyy" text, for example "March 05, 2020". It is
     * empty until a date is confirmed, and an empty value fails isBirthdateValid; addPet converts
     * it with middleEndianFormatToTimestamp.
     */
    var petBirthdate: String = ""
    /**
     * Either "cat", "dog" or empty. It picks the suggestion list, decides whether breed size
     * applies, and must be non-empty for saving.
     */
    var petSpecies: String = ""
    var sex: String = ""
    /**
     * Filled either by breedSelected from the dog record or by the breed size picker; it is
     * cleared on a switch to cat and in resetViews.
     */
    var adultSize: String = ""



    /**
     * Both lists stay empty until petBreeds reports SUCCESS, so until then only "Mixed Breed" and
     * "Unknown" pass isBreedValid.
     */
    var dogBreedsList: List<String> = listOf()
    var catBreedsList: List<String> = listOf()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_add_pet_profile, container, false)

        // Apply the theme globally
        requireContext().theme.applyStyle(R.style.MaterialAppTheme, true)

        // Every lateinit view is assigned here; reaching one of them before onCreateView has run
        // throws UninitializedPropertyAccessException.
        clToolbar = view.findViewById(R.id.clToolbar)
        iconClose = view.findViewById(R.id.iconClose)
        iconAddImage = view.findViewById(R.id.iconAddImage)
        autocompletePetBreed = view.findViewById(R.id.autocompletePetBreed)
        editTextPetName = view.findViewById(R.id.editTextPetName)
        imagePetProfile = view.findViewById(R.id.imagePetProfile)
        speciesCat = view.findViewById(R.id.speciesCat)
        speciesDog = view.findViewById(R.id.speciesDog)
        genderFemale = view.findViewById(R.id.genderFemale)
        genderMale = view.findViewById(R.id.genderMale)
        clDateParent = view.findViewById(R.id.clDateParent)
        textNameInitial = view.findViewById(R.id.textNameInitial)
        textWeightSuffix = view.findViewById(R.id.textWeightSuffix)
        clWeightContainer = view.findViewById(R.id.clWeightContainer)
        etPetWeight = view.findViewById(R.id.etPetWeight)
        textNameError = view.findViewById(R.id.textNameError)
        textAddPetNameTitle = view.findViewById(R.id.textAddPetNameTitle)
        textBirthdateError = view.findViewById(R.id.textBirthdateError)
        textBreedError = view.findViewById(R.id.textBreedError)
        textWeightError = view.findViewById(R.id.textWeightError)
        buttonSaveContinue = view.findViewById(R.id.buttonSaveContinue)
        scrollViewEditPet = view.findViewById(R.id.scrollViewEditPet)

        clSave = view.findViewById(R.id.clSave)
        textDate = view.findViewById(R.id.textDate)

        clAddPetLoading = view.findViewById(R.id.clAddPetLoading)
        textUploadTitle = view.findViewById(R.id.textUploadTitle)
        iconRotate = view.findViewById(R.id.iconRotate)
        clBreedSize = view.findViewById(R.id.clBreedSize)
        textBreedSize = view.findViewById(R.id.textBreedSize)
        clSpayedNeutered = view.findViewById(R.id.clSpayedNeutered)
        textSpayedNeutered = view.findViewById(R.id.textSpayedNeutered)
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        textAddPetNameTitle.text = getString(R.string.pet_pharmacy_add_titles)
        buttonSaveContinue.text = resources.getString(R.string.onboarding_connect_save_pet_edit_button)
        imagePetProfile.setImageResource(R.drawable.ic_empty_pic)
        // Listeners and selectors are wired first, so the validateFields call below sees fully
        // set-up views. With an empty form it disables the save button and gives it a no-op click
        // listener.
        setOnClickListeners()
        setFocusChangedListeners()
        initializeEditSelectorViews()
        setPetWeightTextWatcher()
        setEditTextTextWatcher()
        validateFields()
        setObservers()
        observeAddPetJourney()
    }

    private fun setObservers(){
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume for a
        // recreated view.
        petViewModel.petBreeds.observe(viewLifecycleOwner){
            when(it.status){
                Status.SUCCESS -> {
                    // Only names are copied into the lists. The full records stay in
                    // petBreeds.value, where breedSelected looks up the adult size.
                    it.data!!.let { petBreeds ->
                            dogBreedsList = petBreeds.dogs.map { dog -> dog.name }
                            catBreedsList = petBreeds.cats.map { cat -> cat.name }

                    }
                }
                Status.ERROR -> {
                    Toast.makeText(requireContext(), "petBreeds error", Toast.LENGTH_LONG).show()
                }

                else -> {}
            }
        }
    }

    /**
     * The selector string is the tag given in initializeEditSelectorViews. In each pair the tapped
     * view is enabled and its partner disabled, so at most one species and one sex appear
     * selected.
     */
    override fun onEditSelectorClicked(selector: String) {
        when (selector) {
            "male" -> {
                genderFemale.disable(PositionSelector.LEFT)
                genderMale.enable(PositionSelector.RIGHT)
                sex = "male"
                // The spayed/neutered wording depends on sex through spayedOrNeutered, so it is
                // refreshed whenever sex changes.
                updateSpayedNeuteredText()
            }

            "female" -> {
                genderFemale.enable(PositionSelector.LEFT)
                genderMale.disable(PositionSelector.RIGHT)
                sex = "female"
                updateSpayedNeuteredText()



            }

            "cat" -> {
                speciesCat.enable(PositionSelector.LEFT)
                speciesDog.disable(PositionSelector.RIGHT)
                // The watcher reads the breed list of the selected species as the text changes.
                setPetBreedTextWatcher(catBreedsList)
                // Breed and size are cleared only on a real species change, so tapping the
                // already-selected species keeps the breed typed so far. Cats also hide the breed
                // size row.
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
                // Switching to dog clears the breed text and shows the breed size row with its
                // prompt hint.
                if (petSpecies != "dog") {
                    petSpecies = "dog"
                    autocompletePetBreed.setText("")
                    visible(clBreedSize)
                    textBreedSize.hint = getString(R.string.pet_breed_size_prompt)

                }
            }

        }
        // Focus is cleared before validating because the validators pick backgrounds and error
        // text based on whether a field has focus.
        clearFocus()
        validateFields()

    }

    private fun observeAddPetJourney() {
        // LOADING shows the overlay with the pet's name and a spinning icon. SUCCESS hides it and
        // clears the form through resetViews. ERROR hides only the overlay, so the entered values
        // stay for another try.
        petViewModel.addPharmacyPetJourney.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    textUploadTitle.text = resources.getString(
                        R.string.upload_pet_prompt,
                        editTextPetName.editableText.toString()
                    )
                    fuzzyIconRotation(iconRotate).start()
                    visible(clAddPetLoading)
                }

                Status.SUCCESS -> {
                    resetViews()
                }

                Status.ERROR -> {
                    gone(clAddPetLoading)
                    Toast.makeText(requireContext(), "Could not save the pet", Toast.LENGTH_LONG).show()
                }

                else -> {

                }
            }
        }
    }

    private fun setEditTextTextWatcher() {
        editTextPetName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every keystroke, so the save button follows the name field live.
            override fun afterTextChanged(editable: Editable) {
                enableNameInput()
                validateFields()
                hideErrorState(textNameError)

            }

        })
    }

    /**
     * Returns the form to its starting state. The setText("") calls fire the field watchers, which
     * run validateFields, so the save button ends disabled without an explicit call here.
     */
    private fun resetViews() {
        gone(clAddPetLoading)
        // Replacing the path with an uninitialized outcome means a later observeNewImagePath takes
        // this object as the previous value and skips it.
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
        // Resetting all four selectors leaves neither option of either pair selected, matching the
        // cleared petSpecies and sex.
        genderMale.reset()
        genderFemale.reset()
        speciesCat.reset()
        speciesDog.reset()
        adultSize = ""
        textBreedSize.text = ""
        textBreedSize.hint = getString(R.string.pet_breed_size_prompt)
        spayedNeutered = null
        textSpayedNeutered.text = ""
        textSpayedNeutered.hint = getString(R.string.missing_sex_pet_spayed_neutered_prompt)

    }


    /**
     * Rebuilds the suggestion adapter on every non-empty change from the selected species' list. Picking
     * a suggestion reads the field text after the pick, so breedSelected gets the full breed name.
     */
    private fun setPetBreedTextWatcher(breedsList: List<String>) {
        autocompletePetBreed.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                hideErrorState(textBreedError)
                // Empty text leaves the current adapter in place; validation still runs below on
                // every change.
                if (text.isNotEmpty()) {
                    val adapter = PetBreedAdapter(
                        requireContext(),
                        R.layout.address_prediction_item,
                        if (petSpecies == "cat") catBreedsList else dogBreedsList
                    )
                    autocompletePetBreed.setAdapter(adapter)
                    // When a suggestion is clicked, the field already holds the chosen text, so
                    // reading editableText yields the full breed name rather than the typed
                    // prefix.
                    autocompletePetBreed.setOnItemClickListener { adapterView, view, i, l ->
                        val breedName: String = autocompletePetBreed.editableText.toString()
                        breedSelected(breedName)
                    }
                    adapter.notifyDataSetChanged()
                }
                validateFields()
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
        // A threshold of 1 shows suggestions from the first typed character.
        autocompletePetBreed.threshold = 1
    }

    private fun setOnClickListeners() {
        iconAddImage.setOnClickListener {
            // The flag is reset and the path observer attached before the chooser opens, so the
            // path the activity publishes afterwards is caught.
            petViewModel.isNewPetImage.value = false
            observeNewImagePath()
            (activity as MainActivity).createChooserDialog(
                isPet = true
            )
        }
        imagePetProfile.setOnClickListener {
            petViewModel.isNewPetImage.value = false
            observeNewImagePath()
            (activity as MainActivity).createChooserDialog(
                isPet = true
            )
        }
        // Clears the form and asks MainActivity to toggle the bottom sheet closed, so reopening
        // starts empty.
        iconClose.setOnClickListener {
            resetViews()
            (activity as MainActivity).toggleAddPetBottomSheet()
            resetViews()
        }
        // Focus is cleared first so the text fields show their unfocused state while the date
        // picker is open; the name goes into the picker title.
        clDateParent.setOnClickListener {
            clearFocus()
            validateFields()
            showDatePickerDialog(
                editTextPetName.editableText.toString(),
            )
            hideErrorState(textBirthdateError)

        }
        // Tapping anywhere on the weight row moves input to the weight field and opens the
        // keyboard.
        clWeightContainer.setOnClickListener {
            clearFocus()
            validateFields()
            etPetWeight.showKeyboard()
        }
        clBreedSize.setOnClickListener {
            showBreedSizePickerDialog(
                editTextPetName.editableText.toString()
            )
        }
        clSpayedNeutered.setOnClickListener {
            showSpayedNeuteredPickerDialog(
                editTextPetName.editableText.toString()
            )
        }
    }

    private fun setFocusChangedListeners() {
        // validateFields runs on both gaining and losing focus, because the validators change
        // backgrounds and error text according to focus.
        editTextPetName.setOnFocusChangeListener { _, gotFocus ->
            if (gotFocus) {
                enableNameInput()
                hideErrorState(textNameError)
                validateFields()
            }
            validateFields()
        }
        // Gaining focus marks the breed field as active and hides any breed error shown earlier.
        autocompletePetBreed.setOnFocusChangeListener { _, gotFocus ->
            if (gotFocus) {
                enableBreedInput()
                hideErrorState(textBreedError)
            }
            validateFields()
        }
        etPetWeight.setOnFocusChangeListener { _, gotFocus ->
            if (gotFocus) {
                clWeightContainer.setBackgroundResource(R.drawable.background_et_input_enable)
                hideErrorState(textWeightError)
            }
            validateFields()

        }
    }

    /**
     * Each chooser opening takes at most one result. The observer removes itself on the first new
     * value whatever its status, so a later stray update cannot replace the image.
     */
    private fun observeNewImagePath() {
        // The value already held (an earlier pick, or the reset after a save or close) is skipped,
        // so the observer waits for the path chosen now instead of detaching on the old value.
        removeNewImagePathObserver()
        val previousImagePath = petViewModel.newImagePath.value
        petViewModel.newImagePath.observe(this.viewLifecycleOwner) {
            // An identity check, not equals, so only a newly posted Outcome object counts, even if
            // it holds the same path as before.
            if (it === previousImagePath) return@observe
            when (it.status) {
                Status.SUCCESS -> {
                    showImage(it.data!!)
                    removeNewImagePathObserver()
                }

                else -> {
                    removeNewImagePathObserver()
                }
            }
        }
    }

    private fun showImage(imagePath: String) {
        // Disk and memory caches are skipped so a new file written at an earlier path is reloaded,
        // and the image is shown circle-cropped.
        Glide.with(requireContext()).load(imagePath)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
            .placeholder(getImageLoadingPlaceholder(requireContext())).apply(RequestOptions.circleCropTransform())
            .into(imagePetProfile)

    }

    private fun removeNewImagePathObserver() {
        // Removes every observer of newImagePath tied to this view lifecycle, not just the one
        // added by observeNewImagePath.
        petViewModel.newImagePath.removeObservers(viewLifecycleOwner)
    }

    /**
     * Cat and female are the left positions, dog and male the right. These positions must match
     * the ones passed to enable and disable in onEditSelectorClicked.
     */
    private fun initializeEditSelectorViews() {
        speciesCat.initialize(
            "cat",
            PositionSelector.LEFT,
            this
        )
        speciesDog.initialize(
            "dog",
            PositionSelector.RIGHT,
            this
        )
        genderFemale.initialize(
            "female",
            PositionSelector.LEFT,
            this
        )
        genderMale.initialize(
            "male",
            PositionSelector.RIGHT,
            this
        )
    }

    private fun enableNameInput() {
        editTextPetName.setBackgroundResource(R.drawable.background_et_input_enable)
    }

    private fun enableBreedInput() {
        autocompletePetBreed.setBackgroundResource(R.drawable.background_et_input_enable)
    }

    private fun hideErrorState(errorMessageView: View) {
        if (errorMessageView.isViewVisible) {
            gone(errorMessageView)
        }
    }

    private fun clearFocus() {
        editTextPetName.clearFocus()
        autocompletePetBreed.clearFocus()
        etPetWeight.clearFocus()
    }

    /**
     * The four checks are run once on their own because they also set backgrounds, hide errors and
     * write breed error text. The && chain then stops at the first failure. For example, with an
     * empty name only isNameValid runs in the chain, but all four have already updated their views
     * above.
     */
    private fun validateFields() {
        isNameValid()
        isBirthdateValid()
        isBreedValid()
        isWeightValid()
        val areRequiredFieldsValid =
            isNameValid() && isBirthdateValid() && isBreedValid() && isWeightValid() &&
                    petSpecies.isNotEmpty() && sex.isNotEmpty()

        if (areRequiredFieldsValid) {
            buttonSaveContinue.isEnabled = true
            // The click listener is replaced on every validation. While the form is invalid a
            // no-op listener is set, so a disabled button cannot submit old data.
            buttonSaveContinue.setOnClickListener {
                it.hideKeyboard()
                addPet()
            }
        } else {
            buttonSaveContinue.isEnabled = false
            buttonSaveContinue.setOnClickListener { }
        }
    }

    /**
     * Reads the current field values. Weight is sent as raw text, and birthdate is converted from
     * the stored "MMMM dd, yyyy" string.
     */
    private fun addPet() {
        val createPetRequest = CreatePetRequest(
            name = editTextPetName.editableText.toString(),
            species = petSpecies,
            breed = autocompletePetBreed.editableText.toString(),
            spayed_or_neutered = spayedNeutered,
            weight = etPetWeight.editableText.toString(),
            birthdate = middleEndianFormatToTimestamp(petBirthdate),
            sex = sex,
            adult_size = adultSize
        )
        petViewModel.addPetProfile(createPetRequest)
    }

    /**
     * Returns false for empty text. The background shows the active style while the field has
     * focus and the inactive style otherwise.
     */
    private fun isNameValid(): Boolean {

        // Check if name is valid
        val enteredName = editTextPetName.text

        if (enteredName == null || enteredName.isEmpty()) {
            if (editTextPetName.hasFocus()) {
                editTextPetName.setBackgroundResource(R.drawable.background_et_input_enable)
            }
            return false
        } else {
            if (editTextPetName.hasFocus()) {
                editTextPetName.setBackgroundResource(R.drawable.background_et_input_enable)
            } else {
                editTextPetName.setBackgroundResource(R.drawable.background_et_input_disabled)
            }
            hideErrorState(textNameError)
        }
        return true
    }

    private fun isBirthdateValid(): Boolean {

        // Only checks that a date has been confirmed in the picker; the picker's constraints bound
        // which dates can be chosen.
        if (petBirthdate.isEmpty()) {
            return false
        } else {
            clDateParent.setBackgroundResource(R.drawable.background_et_input_disabled)
            hideErrorState(textBirthdateError)
        }
        return true
    }

    /**
     * Non-empty text passes only if it matches a name in the combined dog and cat lists, or is
     * exactly "Mixed Breed" or "Unknown". The lists are joined, so a dog breed typed while cat is
     * selected still passes. Error text is written only while the field is unfocused.
     */
    private fun isBreedValid(): Boolean {

        // Check if breed is valid
        val enteredBreed = autocompletePetBreed.text

        if (enteredBreed == null || enteredBreed.isEmpty()) {
            if (!autocompletePetBreed.hasFocus()) {
                textBreedError.text = resources.getString(R.string.error_breed)
            }
            return false
        } else if (dogBreedsList.plus(catBreedsList).contains(autocompletePetBreed.text.toString())
                .not()
            && autocompletePetBreed.text.toString() != "Mixed Breed"
            && autocompletePetBreed.text.toString() != "Unknown") {
            if (!autocompletePetBreed.hasFocus()) {
                textBreedError.text = resources.getString(R.string.error_breed_list)
            }
            return false

        } else {
            autocompletePetBreed.setBackgroundResource(R.drawable.background_et_input_disabled)
            hideErrorState(textBreedError)
        }
        return true
    }

    /**
     * Any non-empty text passes; no numeric or range check is made here.
     */
    private fun isWeightValid(): Boolean {
        val enteredWeight = etPetWeight.editableText

        if (enteredWeight == null || enteredWeight.isEmpty()) {
            if (!etPetWeight.hasFocus()) {
            }
            return false
        } else {
            clWeightContainer.setBackgroundResource(R.drawable.background_et_input_disabled)
            hideErrorState(textWeightError)
        }
        return true
    }

    private fun showDatePickerDialog(name: String) {
        val calendarConstraintsBuilder = CalendarConstraints.Builder()
        // The end month comes from DateUtils, and DateValidatorPointBackward.now() makes dates
        // after today unselectable.
        calendarConstraintsBuilder.setEnd(DateUtils.setEndYearCalendarConstraint())
            .setValidator(DateValidatorPointBackward.now())

        val builder: MaterialDatePicker.Builder<Long> =
            MaterialDatePicker.Builder.datePicker()
                .setCalendarConstraints(calendarConstraintsBuilder.build())
        builder.setTitleText(
            resources.getString(
                R.string.birthdate_prompt,
                name
            )
        )

        val picker = builder.build()
        // The picker is shown before the listener is added, which is fine because the positive
        // click can only arrive later, on the main thread.
        picker.show(this.parentFragmentManager, "DATE_PICKER")
        picker.addOnPositiveButtonClickListener {
            // The selection is a Long of UTC milliseconds, turned into a date by toGmtTime before
            // formatting.
            val date = it.toGmtTime()
            // Locale.ENGLISH keeps month names the same on every device, so the stored string does
            // not change with the device language.
            val dateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH)
            petBirthdate = dateFormat.format(date)
            if (petBirthdate.isNotEmpty()) {
                textDate.text = petBirthdate
                clDateParent.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.background_et_input_enable)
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
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // The suffix shows a hint while the field is blank and the unit once something is
                // typed; for example, clearing "12" brings the hint back.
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
     * The picker index stands for an entry of breed_sizes, while the wheel shows
     * breed_sizes_examples, so the two arrays must line up index by index.
     */
    private fun showBreedSizePickerDialog(petName: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        val customLayout: View = this.layoutInflater.inflate(R.layout.dialog_breed_size_picker, null)
        val textViewBreedTitle = customLayout.findViewById<TextView>(R.id.textBreedTitle)
        textViewBreedTitle.text =
            resources.getString(R.string.breed_size_dialog_title, petName)

        builder.setView(customLayout)
        val dialog = builder.create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val numberPickerBreedSize =
            customLayout.findViewById<NumberPicker>(R.id.breedSizePicker)
        numberPickerBreedSize.minValue = 0
        numberPickerBreedSize.maxValue = numberPickerBreedSize.resources
            .getStringArray(R.array.breed_sizes).lastIndex
        numberPickerBreedSize.displayedValues =
            numberPickerBreedSize.resources.getStringArray(R.array.breed_sizes_examples)

        textBreedSize.text.let {
            // A size already shown is matched back to its index with an exact text comparison, so
            // the wheel opens on the current choice.
            if (it.isNotEmpty()) {
                numberPickerBreedSize.value =
                    numberPickerBreedSize.resources.getStringArray(R.array.breed_sizes)
                        .indexOf(it)
            }
        }
        val buttonDone = customLayout.findViewById<Button>(R.id.buttonDone)
        buttonDone.setOnClickListener {
            // The isShowing guard ignores taps arriving after dismiss. adultSize and the shown
            // text get the same breed_sizes entry.
            if (dialog.isShowing) {
                adultSize = resources.getStringArray(R.array.breed_sizes).get(
                    numberPickerBreedSize.value
                )
                textBreedSize.setText(
                    resources.getStringArray(R.array.breed_sizes).get(
                        numberPickerBreedSize.value
                    )
                )
                dialog.dismiss()
                validateFields()
            }
        }
        dialog.show()
    }

    /**
     * Only dogs carry an adult size. The size is found by exact name in petBreeds.value. If
     * nothing matches, for example "Mixed Breed", adultSize becomes "" and the text is set to
     * null, which shows as empty. For cats nothing changes.
     */
    fun breedSelected(breedName: String) {

        petViewModel.petBreeds.value?.let {
            if (petSpecies == "dog") {
                adultSize = it.data?.dogs?.find { it.name == breedName }?.adult_size ?: ""
                textBreedSize.setText(
                    it.data?.dogs?.find { it.name == breedName }?.adult_size?.let {
                        it.capitalizeWords()
                    }
                )
            }
        }
    }

    /**
     * Reuses the breed size dialog layout with the spayed_or_neutered array; the title wording
     * depends on the current sex.
     */
    fun showSpayedNeuteredPickerDialog(petName: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        val customLayout: View = this.layoutInflater.inflate(R.layout.dialog_breed_size_picker, null)
        val textViewBreedTitle = customLayout.findViewById<TextView>(R.id.textBreedTitle)
        textViewBreedTitle.text =
            resources.getString(R.string.pet_spayed_neutered_prompt, petName, sex.spayedOrNeutered())

        builder.setView(customLayout)
        val dialog = builder.create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val numberPickerSpayedNeutered =
            customLayout.findViewById<NumberPicker>(R.id.breedSizePicker)
        numberPickerSpayedNeutered.minValue = 0
        numberPickerSpayedNeutered.maxValue = numberPickerSpayedNeutered.resources
            .getStringArray(R.array.spayed_or_neutered).lastIndex
        numberPickerSpayedNeutered.displayedValues =
            numberPickerSpayedNeutered.resources.getStringArray(R.array.spayed_or_neutered)

        if (spayedNeutered != null) {
            // A saved answer is turned back into "Yes" or "No" and found by exact text in the
            // array to preselect the wheel.
            val spayedAnswer = if (spayedNeutered == true) "yes" else "no"
            val spayedAnswerCapitalized = spayedAnswer.capitalizeWords()
            numberPickerSpayedNeutered.value =
                numberPickerSpayedNeutered.resources.getStringArray(R.array.spayed_or_neutered)
                    .indexOf(spayedAnswerCapitalized)
        }
        val buttonDone = customLayout.findViewById<Button>(R.id.buttonDone)
        buttonDone.setOnClickListener {
            if (dialog.isShowing) {
                // The answer is true only when the chosen entry lowercases to "yes"; every other
                // entry gives false.
                spayedNeutered = resources.getStringArray(R.array.spayed_or_neutered).get(
                    numberPickerSpayedNeutered.value
                ).lowercase(Locale.ROOT) == "yes"
                updateSpayedNeuteredText()
                dialog.dismiss()
                validateFields()

            }
        }
        dialog.show()
    }

    /**
     * With an answer, the text is the capitalized word from spayedOrNeutered, with "Not " in front
     * when the answer is false. Without an answer, a hint built from the pronoun and that word is
     * shown. Both forms depend on sex, so this runs again after every sex change.
     */
    private fun updateSpayedNeuteredText() {
        if (spayedNeutered != null) {
            textSpayedNeutered.text =
                "${if (spayedNeutered ?: false) "" else "Not "}${sex.spayedOrNeutered().capitalizeWords()}"
        } else {
            textSpayedNeutered.hint =
                getString(R.string.pet_spayed_neutered_prompt, sex.pronoun(), sex.spayedOrNeutered())
        }
    }

}
