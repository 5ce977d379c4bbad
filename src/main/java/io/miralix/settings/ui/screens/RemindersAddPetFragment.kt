/*
 * Collects a new pet's name, species, sex, birthdate, breed, adult size, spayed/neutered answer,
 * weight and photo, then submits them through SettingsViewModel.addRemindersPet. onCreateView
 * binds the views, and onViewCreated wires listeners, sets the first button state and starts the
 * breed fetch. Every edit, focus change, selector tap or dialog choice re-runs validateFields,
 * which enables the save button only when all required inputs pass. Pressing save builds a
 * CreatePetRequest from the fragment's fields. The shared addRemindersPetJourney LiveData then
 * drives a loading overlay, and on success the form is reset and the activity's bottom sheet is
 * toggled. petSpecies, sex, petBirthdate, adultSize and spayedNeutered carry the form state
 * between the selector, dialog and validation methods.
 */
package io.miralix.settings.ui.screens

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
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
import androidx.lifecycle.Observer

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
import io.miralix.pet.data.NetworkPetBreed
import io.miralix.pet.ui.EditSelectorCompoundView
import io.miralix.pet.ui.PetBreedAdapter
import io.miralix.pet.ui.PetViewModel
import io.miralix.pet.ui.PositionSelector
import io.miralix.settings.segment.fireSaveAndContinue
import io.miralix.settings.ui.SettingsViewModel
import io.miralix.utils.DateUtils
import io.miralix.utils.fuzzyIconRotation
import io.miralix.utils.middleEndianFormatToTimestamp
import io.miralix.utils.toGmtTime

import java.text.SimpleDateFormat
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lives inside SettingsActivity, since it casts its activity to that type. It also receives taps
 * from the four EditSelectorCompoundView selectors through OnEditSelectorClickListener.
 */
class RemindersAddPetFragment : Fragment(),
    EditSelectorCompoundView.OnEditSelectorClickListener {

    /**
     * Comes from sharedViewModel, so this is the same instance the activity holds. The add-pet
     * journey, newImagePath and selectedRemindersPet LiveData are therefore shared with it.
     */
    private val viewModel: SettingsViewModel by sharedViewModel()
    /**
     * Scoped to this fragment and holds the breed catalogue that onViewCreated requests.
     */
    private val petViewModel: PetViewModel by viewModel()
    private lateinit var clToolbar: ConstraintLayout
    private lateinit var iconBack: ImageView
    private lateinit var iconAddImage: ImageView
    private lateinit var autocompletePetBreed: AutoCompleteTextView
    private lateinit var editTextPetName: AppCompatEditText
    private lateinit var imagePetProfile: ImageView
    private lateinit var speciesCat: EditSelectorCompoundView
    private lateinit var speciesDog: EditSelectorCompoundView
    private lateinit var genderFemale: EditSelectorCompoundView
    private lateinit var genderMale: EditSelectorCompoundView
    private lateinit var clDateParent: ConstraintLayout
    private lateinit var textNameInitial: TextView
    private lateinit var textWeightSuffix: TextView
    private lateinit var clWeightContainer: ConstraintLayout
    private lateinit var etPetWeight: EditText

    // Error Views
    private lateinit var textNameError: TextView
    private lateinit var textAddPetNameTitle: TextView
    private lateinit var textBirthdateError: TextView
    private lateinit var textBreedError: TextView
    private lateinit var textWeightError: TextView
    private lateinit var buttonSaveContinue: TextView
    private lateinit var scrollViewEditPet: ScrollView
    private lateinit var clSave: ConstraintLayout
    private lateinit var textDate: TextView
    private lateinit var textEditPet: TextView
    private lateinit var clAddPetLoading: ConstraintLayout
    private lateinit var textUploadTitle: TextView
    private lateinit var iconRotate: ImageView
    private lateinit var clBreedSize: ConstraintLayout
    private lateinit var textBreedSize: TextView
    private lateinit var clSpayedNeutered: ConstraintLayout
    private lateinit var textSpayedNeutered: TextView

    /**
     * Holds the date picked in the dialog, formatted as "MMMM dd, yyyy" (for example "March 05,
     * 2020"). Empty means no date yet, which keeps isBirthdateValid false.
     */
    var petBirthdate = ""
    /**
     * Holds "cat", "dog" or empty. It picks the breed list used for suggestions and validation,
     * and whether the breed-size row is shown.
     */
    var petSpecies = ""
    /**
     * Holds "female", "male" or empty, and is passed to pronoun and spayedOrNeutered for dialog
     * and label wording.
     */
    var sex = ""
    /**
     * Filled either by breedSelected from a dog breed's adult_size or by the breed-size picker,
     * and sent as adult_size in the request.
     */
    var adultSize = ""
    /**
     * Null means the question is unanswered; the spayed/neutered dialog sets true or false, and
     * the value goes into the request unchanged.
     */
    private var spayedNeutered: Boolean? = null
    /**
     * Set on LOADING of the add journey, so SUCCESS and ERROR are acted on only after a save has
     * started.
     */
    private var isAddingPet = false
    /**
     * Breed names from the last successful fetch. Until the fetch returns, both lists are empty
     * and any breed other than "Mixed Breed" or "Unknown" fails isBreedValid.
     */
    var dogBreedsList: List<String> = listOf()
    var catBreedsList: List<String> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_reminders_add_pet, container, false)
        // Window.setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so the flag
        // is cleared before the white color is applied.
        requireActivity().window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS))
        requireActivity().window.statusBarColor = (ContextCompat.getColor(requireContext(), R.color.white))
        // Adds MaterialAppTheme attributes to the context theme so Material components shown
        // later, such as MaterialDatePicker, can resolve them.
        requireContext().theme.applyStyle(R.style.MaterialAppTheme, true)
        clToolbar = view.findViewById(R.id.clToolbar)
        iconBack = view.findViewById(R.id.iconBack)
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
        textEditPet = view.findViewById(R.id.textEditPet)
        clAddPetLoading = view.findViewById(R.id.clAddPetLoading)
        textUploadTitle = view.findViewById(R.id.textUploadTitle)
        iconRotate = view.findViewById(R.id.iconRotate)
        clBreedSize = view.findViewById(R.id.clBreedSize)
        textBreedSize = view.findViewById(R.id.textBreedSize)
        clSpayedNeutered = view.findViewById(R.id.clSpayedNeutered)
        textSpayedNeutered = view.findViewById(R.id.textSpayedNeutered)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textEditPet.invisible()

        iconBack.setImageDrawable(requireContext().getDrawable(R.drawable.ic_close_black_24dp))
        textAddPetNameTitle.text = getString(R.string.pet_pharmacy_add_titles)
        buttonSaveContinue.text =
            resources.getString(R.string.onboarding_connect_save_pet_edit_button)
        imagePetProfile.setImageResource(R.drawable.ic_empty_pic)
        // Listeners are attached before validateFields runs, so the first validation pass finds
        // the button disabled when the form is empty.
        setOnClickListeners()
        setFocusChangedListeners()
        initializeEditSelectorViews()
        setPetWeightTextWatcher()
        setEditTextTextWatcher()
        validateFields()

        // The observer is registered before fetchPetBreeds, so the fetch result is delivered to
        // it.
        setObservers()
        petViewModel.fetchPetBreeds()
    }

    private fun setObservers() {

        petViewModel.petBreeds.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    // Both lists are replaced on every success. The `!!` operators throw if data,
                    // dogs or cats is null.
                    dogBreedsList = it.data!!.dogs?.map {
                        it.name
                    }!!
                    catBreedsList = it.data!!.cats?.map {
                        it.name
                    }!!
                    // If a species was tapped before breeds arrived, its watcher was built around
                    // the empty list. A new watcher is attached here with the fetched names.
                    when (petSpecies) {
                        "cat" -> setPetBreedTextWatcher(catBreedsList)
                        "dog" -> setPetBreedTextWatcher(dogBreedsList)
                    }
                }

                Status.LOADING -> {
                }

                Status.ERROR -> Toast.makeText(requireContext(), "petBreeds error", Toast.LENGTH_LONG)
                    .show()

                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; observeAddPetJourney removes earlier observers first, so only one
        // stays attached.
        observeAddPetJourney()
    }

    /**
     * Handles taps on the four selectors, keyed by the strings given in
     * initializeEditSelectorViews. Each tap highlights one side, disables the other, updates the
     * matching field, then clears focus and revalidates.
     */
    override fun onEditSelectorClicked(selector: String) {
        when (selector) {
            "cat" -> {
                speciesCat.enable(PositionSelector.LEFT)
                speciesDog.disable(PositionSelector.RIGHT)
                // A breed watcher is added on every cat tap, including repeated taps on the same
                // species.
                setPetBreedTextWatcher(catBreedsList)
                // Reset adult size if cat
                if( petSpecies != "cat") {
                    petSpecies = "cat"
                    autocompletePetBreed.setText("")
                    adultSize = ""
                    textBreedSize.text = ""
                    textBreedSize.hint = getString(R.string.pet_breed_size_prompt)
                    clBreedSize.gone()
                }
            }

            "dog" -> {
                speciesCat.disable(PositionSelector.LEFT)
                speciesDog.enable(PositionSelector.RIGHT)
                setPetBreedTextWatcher(dogBreedsList)
                // Clear the breed and show the breed size if species changed to dog
                if( petSpecies != "dog"){
                    petSpecies = "dog"
                    autocompletePetBreed.setText("")
                    clBreedSize.visible()
                    textBreedSize.hint = getString(R.string.pet_breed_size_prompt)
                }
            }
            "female" -> {
                genderFemale.enable(PositionSelector.LEFT)
                genderMale.disable(PositionSelector.RIGHT)
                sex = "female"
                // The spayed/neutered label wording depends on sex, so it is refreshed whenever
                // sex changes.
                updateSpayedNeuteredText()
            }
            "male" -> {
                genderFemale.disable(PositionSelector.LEFT)
                genderMale.enable(PositionSelector.RIGHT)
                sex = "male"
                updateSpayedNeuteredText()
            }
        }
        clearFocus()
        validateFields()
    }

    /**
     * Follows the shared add-pet journey. The observer is bound to the fragment itself rather than
     * viewLifecycleOwner, and removeObservers(this) first keeps repeated onResume calls from
     * stacking observers.
     */
    private fun observeAddPetJourney() {
        viewModel.addRemindersPetJourney.removeObservers(this)
        viewModel.addRemindersPetJourney.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    // LiveData replays its latest value to each new observer. The isAddingPet
                    // check keeps a replayed SUCCESS or ERROR from refreshing pets or toggling the
                    // sheet again.
                    if (isAddingPet) {
                        isAddingPet = false
                        // Requests the pet list again so the new pet is included, then clears the
                        // form before closing the sheet.
                        viewModel.getPets()
                        resetViews()
                        (activity as SettingsActivity).toggleAddPetBottomSheet()
                    }
                }
                Status.ERROR -> {
                    if (isAddingPet) {
                        isAddingPet = false
                        clAddPetLoading.gone()
                        Toast.makeText(requireContext(), "addPet error", Toast.LENGTH_LONG)
                            .show()
                    }
                }
                Status.LOADING -> {
                    isAddingPet = true
                    // The overlay title is formatted with the name currently in the name field.
                    textUploadTitle.text =
                        resources.getString(
                            R.string.upload_pet_prompt,
                            editTextPetName.editableText.toString()
                        )
                    fuzzyIconRotation(iconRotate).start()
                    clAddPetLoading.visible()
                }
                else -> {}
            }
        }
    }

    /**
     * Watches the name field. Each edit restores the enabled background, revalidates and hides any
     * name error.
     */
    private fun setEditTextTextWatcher() {
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                enableNameInput()
                validateFields()
                hideErrorState(textNameError)
            }
        }
        editTextPetName.addTextChangedListener(textWatcher)
    }

    /**
     * Returns every input and form field to its empty state and hides the loading overlay. It is
     * called after a successful save and when the form is closed.
     */
    private fun resetViews() {
        clAddPetLoading.gone()
        // Puts a new uninitialized Outcome into newImagePath. The next observeNewImagePath takes
        // this instance as its previous value and skips it.
        viewModel.newImagePath.setValue(Outcome.unitialized(""))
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
        textBreedSize.text = ""
        textBreedSize.hint = getString(R.string.pet_breed_size_prompt)
        clBreedSize.gone()
        spayedNeutered = null
        textSpayedNeutered.text = ""
        textSpayedNeutered.hint = getString(R.string.missing_sex_pet_spayed_neutered_prompt)
    }

    /**
     * Attaches a watcher that, on each non-empty change, builds a PetBreedAdapter over the
     * breedList captured here. With threshold 1, suggestions appear after one typed character.
     */
    private fun setPetBreedTextWatcher(
        breedList: List<String>) {

        val textWatcherBreed: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit hides the breed error before the field is revalidated.
                hideErrorState(textBreedError)
                if (s.isNotEmpty()) {
                    val adapter = PetBreedAdapter(
                        requireContext(),
                        R.layout.address_prediction_item,
                        breedList
                    )
                    autocompletePetBreed.setAdapter(adapter)
                    // Choosing a suggestion passes the field text, already replaced by the chosen
                    // item, to breedSelected for the size lookup.
                    autocompletePetBreed.setOnItemClickListener { _, _, _, _ ->
                        breedSelected(autocompletePetBreed.editableText.toString())
                    }
                    adapter.notifyDataSetChanged()
                }
                validateFields()
            }

            override fun afterTextChanged(s: Editable) {}
        }
        autocompletePetBreed.addTextChangedListener(textWatcherBreed)
        autocompletePetBreed.threshold = 1
    }

    /**
     * Wires every tap target on the form. The two image views share one flow: reset isNewPetImage,
     * start watching newImagePath, then open the activity's chooser dialog.
     */
    private fun setOnClickListeners() {

        iconAddImage.setOnClickListener {
            viewModel.isNewPetImage.value = false
            // The observer is attached before the chooser opens, so the path the chooser sets
            // reaches showImage.
            observeNewImagePath()
            (activity as SettingsActivity).createChooserDialog()
        }

        imagePetProfile.setOnClickListener {
            viewModel.isNewPetImage.value = false
            observeNewImagePath()
            (activity as SettingsActivity).createChooserDialog()
        }

        iconBack.setOnClickListener {
            resetViews()
            (activity as SettingsActivity).toggleAddPetBottomSheet()
            resetViews()
        }

        // Focus is cleared and fields revalidated before the picker opens, so the backgrounds
        // match the fields that just lost focus.
        clDateParent.setOnClickListener {
            clearFocus()
            validateFields()
            showDatePickerDialog(editTextPetName.editableText.toString())
            hideErrorState(textBirthdateError)
        }

        // Tapping anywhere in the weight container moves input to the weight field and opens the
        // keyboard.
        clWeightContainer.setOnClickListener {
            clearFocus()
            validateFields()
            etPetWeight.showKeyboard()
        }

        clBreedSize.setOnClickListener {
            // The current name is passed in for the dialog title.
            showBreedSizePickerDialog(editTextPetName.editableText.toString())
        }

        clSpayedNeutered.setOnClickListener {
            showSpayedNeuteredPickerDialog(editTextPetName.editableText.toString())
        }
    }

    /**
     * Focus gain restores the enabled style and hides that field's error. Every focus change, gain
     * or loss, revalidates so the backgrounds and the save button follow.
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

    private fun observeNewImagePath() {
        // The value already held (an earlier pick, or the reset after a save or close) is skipped,
        // so the observer waits for the path chosen now instead of detaching on the old value.
        removeNewImagePathObserver()
        val previousImagePath = viewModel.newImagePath.value
        viewModel.newImagePath.observe(viewLifecycleOwner, Observer {
            // The comparison uses identity (===), so any new Outcome instance counts, even one
            // carrying the same path string.
            if (it === previousImagePath) return@Observer
            it.run {
                // On SUCCESS the image is shown; any other status just detaches. Either way the
                // observer runs for only one new value.
                if (it.status == Status.SUCCESS) {
                    showImage(it.data!!)
                    removeNewImagePathObserver()
                } else {
                    removeNewImagePathObserver()
                }
            }
        })
    }

    /**
     * Skips Glide's disk and memory caches, so a new picture saved under an earlier path is loaded
     * fresh. The result is circle-cropped into the profile view.
     */
    private fun showImage(profileUrl: String) {
        Glide.with(
            requireContext()
        )
            .load(profileUrl)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
            )
            .placeholder(getImageLoadingPlaceholder(requireContext()))
            .apply(RequestOptions.circleCropTransform())
            .into(imagePetProfile)
    }

    private fun removeNewImagePathObserver() {
        // Removes every observer this view lifecycle holds on newImagePath, not only the one added
        // in observeNewImagePath.
        viewModel.newImagePath.removeObservers(viewLifecycleOwner)
    }

    private fun initializeEditSelectorViews() {
        // These keys must match the strings handled in onEditSelectorClicked; left and right pick
        // the side each selector occupies.
        speciesCat.initialize("cat", PositionSelector.LEFT, this)
        speciesDog.initialize("dog", PositionSelector.RIGHT, this)
        genderFemale.initialize("female", PositionSelector.LEFT, this)
        genderMale.initialize("male", PositionSelector.RIGHT, this)
    }

    private fun enableNameInput() {
        editTextPetName.setBackgroundResource(R.drawable.background_et_input_enable)
    }

    private fun enableBreedInput() {
        autocompletePetBreed.setBackgroundResource(R.drawable.background_et_input_enable)
    }

    /**
     * Hides the error view only if it is currently visible.
     */
    private fun hideErrorState(errorMessageView: View) {
        if (errorMessageView.isVisible) errorMessageView.gone()
    }

    private fun clearFocus() {
        editTextPetName.clearFocus()
        autocompletePetBreed.clearFocus()
        etPetWeight.clearFocus()
    }

    /**
     * The first four calls run each check for its side effects: backgrounds, hidden errors and
     * breed error text. Their results are discarded, and the checks run again in the condition,
     * where && stops at the first false. The click listener is replaced on every pass, so save
     * calls addPet only while the form is valid.
     */
    private fun validateFields() {
        isNameValid()
        isBirthdateValid()
        isBreedValid()
        isWeightValid()
        if (isNameValid() &&
            isBirthdateValid() &&
            isBreedValid() &&
            isWeightValid() &&
            petSpecies.isNotEmpty() &&
            sex.isNotEmpty()) {
            buttonSaveContinue.isEnabled = true
            buttonSaveContinue.setOnClickListener {
                it.hideKeyboard()
                addPet()
            }
        } else {
            buttonSaveContinue.isEnabled = false
            buttonSaveContinue.setOnClickListener {} // No-op while the form is invalid
        }
    }

    /**
     * Registers a one-shot observer on selectedRemindersPet to fire the save-and-continue event,
     * then sends the request. The observer is attached before the request so it can react to the
     * pet the save selects.
     */
    private fun addPet() {
        // Log once, for the pet this save creates; the pet selected before is skipped.
        val previousPet = viewModel.selectedRemindersPet.value
        viewModel.selectedRemindersPet.removeObservers(viewLifecycleOwner)
        viewModel.selectedRemindersPet.observe(viewLifecycleOwner) {
            if (it === previousPet) return@observe
            viewModel.selectedRemindersPet.removeObservers(viewLifecycleOwner)
            requireContext().fireSaveAndContinue(
                it.id,
                "add pet pop-up",
                "pet profile",
                false
            )
        }

        // Hydrate
        val newPetName = editTextPetName.editableText.toString()
        val newPetBreed = autocompletePetBreed.editableText.toString()
        val newPetWeightNumber = etPetWeight.editableText.toString()
        // Converts the stored display string from the date picker into the value CreatePetRequest
        // takes for the birthdate.
        val newPetDob = middleEndianFormatToTimestamp(petBirthdate)

        // Add Pet
        val createPetRequest = CreatePetRequest(
            newPetName,
            petSpecies,
            newPetBreed,
            spayedNeutered,
            newPetWeightNumber,
            newPetDob,
            sex = sex,
            adult_size = adultSize)
        // The overlay, reset and sheet toggle then follow from observeAddPetJourney as the journey
        // LiveData changes.
        viewModel.addRemindersPet(createPetRequest)
    }

    /**
     * Returns false for an empty name and never shows textNameError itself. A non-empty name gets
     * the enabled background while focused and the disabled one otherwise.
     */
    private fun isNameValid(): Boolean {
        if (editTextPetName.text.isNullOrEmpty()) {
            if (editTextPetName.hasFocus()) {
                editTextPetName.setBackgroundResource(R.drawable.background_et_input_enable)
            }
            return false
        } else {
            if (editTextPetName.hasFocus()) editTextPetName.setBackgroundResource(R.drawable.background_et_input_enable)
            else editTextPetName.setBackgroundResource(R.drawable.background_et_input_disabled)
            hideErrorState(textNameError)
            return true
        }
    }


    private fun isBirthdateValid(): Boolean {
        // Only presence is checked; the date picker already keeps out future dates.
        if (petBirthdate.isEmpty()) return false
        else {
            clDateParent.setBackgroundResource(R.drawable.background_et_input_disabled)
            hideErrorState(textBirthdateError)
            return true
        }
    }

    /**
     * Empty text fails, and so does text not exactly equal to a name in the current species list
     * (both lists when no species is chosen), unless it is "Mixed Breed" or "Unknown". For
     * example, with petSpecies "cat" and text "Beagle" absent from catBreedsList, it returns
     * false. The error text is changed only while the field lacks focus; it is set, not made
     * visible.
     */
    private fun isBreedValid(): Boolean {
        if (autocompletePetBreed.text.isNullOrEmpty()) {
            if (!autocompletePetBreed.hasFocus()) {
                textBreedError.text = resources.getString(R.string.error_breed)
            }
            return false
        } else if ( !(if (petSpecies == "cat") catBreedsList else if (petSpecies == "dog") dogBreedsList else dogBreedsList + catBreedsList).contains(autocompletePetBreed.text.toString()) &&
            !autocompletePetBreed.text.toString().equals("Mixed Breed") &&
            !autocompletePetBreed.text.toString().equals("Unknown")) {
            if (!autocompletePetBreed.hasFocus()) {
                textBreedError.text = resources.getString(R.string.error_breed_list)
            }
            return false
        }
        autocompletePetBreed.setBackgroundResource(R.drawable.background_et_input_disabled)
        hideErrorState(textBreedError)
        return true
    }

    /**
     * Only checks that some weight text exists; its content is not checked here.
     */
    private fun isWeightValid(): Boolean {
        if (etPetWeight.editableText.isNullOrEmpty()) {
            if (etPetWeight.hasFocus()) {
            }
            return false
        } else {
            clWeightContainer.setBackgroundResource(R.drawable.background_et_input_disabled)
            hideErrorState(textWeightError)
            return true
        }
    }

    /**
     * Caps the calendar at the end given by DateUtils and, through
     * DateValidatorPointBackward.now(), disables dates after today.
     */
    private fun showDatePickerDialog(petName: String) {
        val constraintsBuilder =
            CalendarConstraints.Builder()
                .setEnd(DateUtils.setEndYearCalendarConstraint())
                .setValidator(DateValidatorPointBackward.now())
                .build()

        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setCalendarConstraints(constraintsBuilder)
                .setTitleText(resources.getString(R.string.birthdate_prompt, petName))
                .build()

        datePicker.show(parentFragmentManager, "DATE_PICKER")

        // The listener can be added after show because it fires only when the confirm button is
        // pressed.
        datePicker.addOnPositiveButtonClickListener { chosenDate ->
            val dateFormatter =
                SimpleDateFormat( "MMMM dd, yyyy", Locale.ENGLISH)
            // The selected UTC-midnight millis go through toGmtTime before English-locale
            // formatting, for example "March 05, 2020".
            chosenDate.toGmtTime().let {
                petBirthdate = dateFormatter.format(it)
            }

            if (petBirthdate.isNotEmpty()) {
                textDate.text = petBirthdate
                clDateParent.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.background_et_input_enable)
            } else {
                Toast.makeText(
                    context,
                    resources.getString(R.string.onboarding_connect_edit_pet_birthday_error_msg),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * Switches the suffix between the hint and the unit label depending on whether the weight text
     * is blank, then revalidates.
     */
    private fun setPetWeightTextWatcher() {
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (etPetWeight.text.isNullOrBlank())
                    textWeightSuffix.text = resources.getString(R.string.weight_hint)
                else textWeightSuffix.text = resources.getString(R.string.weight_unit)
                validateFields()
                hideErrorState(textWeightError)
            }
        }
        etPetWeight.addTextChangedListener(textWatcher)
    }

    /**
     * Shows a NumberPicker whose index runs from 0 to the last index of breed_sizes, with labels
     * from breed_sizes_examples. NumberPicker throws if the displayed labels are fewer than the
     * range it covers. Done stores breed_sizes at the chosen index in both adultSize and the
     * label.
     */
    private fun showBreedSizePickerDialog(petName: String) {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val dialogView = layoutInflater.inflate(R.layout.dialog_breed_size_picker, null)
        dialogView.findViewById<TextView>(R.id.textBreedTitle).text =
            resources.getString(R.string.breed_size_dialog_title, petName)
        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val numberPickerAdultSize =
            dialogView.findViewById<NumberPicker>(R.id.breedSizePicker).apply {
                minValue = 0
                maxValue = this.resources.getStringArray(R.array.breed_sizes).lastIndex
                displayedValues = this.resources.getStringArray(R.array.breed_sizes_examples)
                // Preselects the entry matching the current label text, so reopening the dialog
                // starts at the earlier choice.
                if (textBreedSize.text.isNotEmpty()) {
                    value =
                        (this.resources.getStringArray(R.array.breed_sizes)).indexOf(textBreedSize.text)
                }
            }

        dialogView.findViewById<Button>(R.id.buttonDone).setOnClickListener {
            // The isShowing check makes extra Done taps after dismissal do nothing.
            if (alertDialog.isShowing) {
                adultSize = resources.getStringArray(R.array.breed_sizes)[numberPickerAdultSize.value]
                textBreedSize.text =
                    resources.getStringArray(R.array.breed_sizes)[numberPickerAdultSize.value]
                alertDialog.dismiss()
                validateFields()
            }
        }

        alertDialog.show()
    }

    /**
     * Acts only when the species is dog. It looks up the exact breed name in the fetched dogs
     * list; a name not in the list, such as "Mixed Breed", sets adultSize to "" and leaves the
     * label empty.
     */
    fun breedSelected(breedName: String) {
        petViewModel.petBreeds.value?.let { petBreeds ->
            if( petSpecies == "dog" ) {
                val selectedBreed: NetworkPetBreed? = petBreeds.data?.dogs?.find { it.name == breedName }
                adultSize = selectedBreed?.adult_size?.toString() ?: ""
                textBreedSize.text = selectedBreed?.adult_size?.let {
                    it.capitalizeWords()
                }
            }
        }
    }

    /**
     * Reuses the breed-size dialog layout, with the picker listing spayed_or_neutered entries and
     * a title worded for the current sex.
     */
    fun showSpayedNeuteredPickerDialog(petName: String) {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val dialogView = layoutInflater.inflate(R.layout.dialog_breed_size_picker, null)
        dialogView.findViewById<TextView>(R.id.textBreedTitle).text =
            resources.getString(R.string.pet_spayed_neutered_prompt, petName, spayedOrNeutered(sex))
        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val numberPickerAdultSize =
            dialogView.findViewById<NumberPicker>(R.id.breedSizePicker).apply {
                minValue = 0
                maxValue = this.resources.getStringArray(R.array.spayed_or_neutered).lastIndex
                displayedValues = this.resources.getStringArray(R.array.spayed_or_neutered)
                // Preselects the capitalized "Yes" or "No" entry matching the stored answer;
                // nothing is preselected while the answer is null.
                spayedNeutered?.let {
                    value = (this.resources.getStringArray(R.array.spayed_or_neutered))
                        .indexOf(if (it) "yes".capitalizeWords() else "no".capitalizeWords())
                }
            }

        dialogView.findViewById<Button>(R.id.buttonDone).setOnClickListener {
            if (alertDialog.isShowing) {
                // The chosen label is lowercased with Locale.ROOT, so only an entry reading "yes"
                // in any letter case sets true, and every other entry sets false.
                val selection = resources.getStringArray(R.array.spayed_or_neutered)[numberPickerAdultSize.value].lowercase(
                    Locale.ROOT)
                spayedNeutered = selection == "yes"
                updateSpayedNeuteredText()
                alertDialog.dismiss()
                validateFields()
            }
        }

        alertDialog.show()
    }

    /**
     * With an answer, the label is the capitalized spayedOrNeutered(sex) word, prefixed with "Not
     * " when the answer is false. With no answer, only the hint is updated, using pronoun(sex) and
     * spayedOrNeutered(sex).
     */
    private fun updateSpayedNeuteredText() {
        spayedNeutered?.let {
            textSpayedNeutered.text =
                "${if (it) {""} else {"Not "}}${spayedOrNeutered(sex).capitalizeWords()}"
        } ?: run {
            textSpayedNeutered.hint =
                getString(R.string.pet_spayed_neutered_prompt, pronoun(sex), spayedOrNeutered(sex))
        }
    }
}
