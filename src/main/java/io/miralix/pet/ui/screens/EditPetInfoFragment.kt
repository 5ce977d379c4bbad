/*
 * Lets the user view and edit one pet's profile (photo, name, species, sex, breed, adult size,
 * weight, birthdate and spayed/neutered status), pushing every change into the shared
 * PetViewModel's edit request. On view creation it loads the breed lists first; once they arrive
 * it requests the pet or reuses one already loaded, and the pet observer fills the widgets through
 * setPetData, which sends species and sex through the same selector handler that user taps use.
 * Text watchers, focus listeners, the date picker and the number-picker dialogs each push their
 * value to the view model and then call validateFields, which redraws the error states and rebinds
 * the save button. The activity's post-sign-up flag decides the header, the button label and what
 * saving does: navigate to a loading screen, or stay and finish the activity once the update
 * journey succeeds.
 */
package io.miralix.pet.ui.screens

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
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
import androidx.navigation.fragment.findNavController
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
import io.miralix.common.gone
import io.miralix.common.getImageLoadingPlaceholder
import io.miralix.common.hideKeyboard
import io.miralix.common.invisible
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
import io.miralix.pet.segment.trackPetEditSaveClicked
import io.miralix.pet.ui.EditSelectorCompoundView
import io.miralix.pet.ui.PetBreedAdapter
import io.miralix.pet.ui.PetViewModel
import io.miralix.pet.ui.PositionSelector
import io.miralix.retrofit.AnalyticsInterface
import io.miralix.utils.DateUtils
import io.miralix.utils.fuzzyIconRotation
import io.miralix.utils.toGmtTime
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Implements the selector listener so the four species and sex toggles report taps back here by
 * the string keys given in initializeEditSelectorViews.
 */
@SuppressLint("SetTextI18n")
class EditPetInfoFragment : Fragment(),
    EditSelectorCompoundView.OnEditSelectorClickListener {

    /**
     * Every view below is bound in onCreateView, so any method that touches one must run after
     * that, from onViewCreated onward.
     */
    private lateinit var clToolbar: ConstraintLayout
    private lateinit var iconBack: ImageView
    private lateinit var clLoadingContainer: ConstraintLayout
    private lateinit var textUpdatingPetTitle: TextView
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
    private lateinit var textNameError: TextView
    private lateinit var textAddPetNameTitle: TextView
    private lateinit var textBirthdateError: TextView
    private lateinit var textBreedError: TextView
    private lateinit var textWeightError: TextView
    private lateinit var buttonSaveContinue: Button
    private lateinit var shimmerLayout: ShimmerFrameLayout
    private lateinit var scrollViewEditPet: ScrollView
    private lateinit var clSave: ConstraintLayout
    private lateinit var textDate: TextView
    private lateinit var textEditPet: TextView
    private lateinit var iconRotate: ImageView
    private lateinit var textBreedSize: TextView
    private lateinit var clBreedSize: ConstraintLayout
    private lateinit var clSpayedNeutered: ConstraintLayout
    private lateinit var textSpayedNeutered: TextView
    private lateinit var textBreedSizeError: TextView

    /**
     * Koin's sharedViewModel scopes the PetViewModel to the host activity, so the activity and
     * this fragment read and write the same LiveData, for example newImagePath after the image
     * chooser.
     */
    private val viewModel: PetViewModel by sharedViewModel()

    /**
     * Display string of the birthdate. isBirthdateValid reads only this field, so it stays empty,
     * and the form invalid, until a pet with a birthdate loads or the date picker returns.
     */
    var petBirthdate: String = ""
    var year: String = ""
    /**
     * Either empty, "yes" or "no" (the lowercased picker entry); used to preselect the
     * spayed/neutered picker.
     */
    var spayedNeutered: String = ""
    /**
     * Lowercase sex from the loaded pet or the last selector tap; it drives the spayed/neutered
     * wording in the label and the dialog title.
     */
    var sex: String = ""

    /**
     * Breed names copied from a successful petBreeds result. Until then both lists are empty, so
     * isBreedValid rejects every breed except the exact strings "Mixed Breed" and "Unknown".
     */
    var dogBreedsList: List<String> = emptyList()
    var catBreedsList: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Logged once each time the fragment is created, not each time the view is recreated.
        AnalyticsInterface.trackViewEvent(Views.PetProfileEdit.value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_edit_pet_info, container, false)

        // Overlays MaterialAppTheme onto the context's theme, with force = true overriding
        // attributes it already sets. The context is the host activity, so the change applies to
        // the activity's theme as well.
        requireContext().theme.applyStyle(R.style.MaterialAppTheme, true)

        clToolbar = view.findViewById(R.id.clToolbar)
        iconBack = view.findViewById(R.id.iconBack)
        iconAddImage = view.findViewById(R.id.iconAddImage)
        autocompletePetBreed = view.findViewById(R.id.autocompletePetBreed)
        editTextPetName = view.findViewById(R.id.editTextPetName)
        imagePetProfile = view.findViewById(R.id.imagePetProfile)
        clLoadingContainer = view.findViewById(R.id.clLoadingContainer)
        textUpdatingPetTitle = view.findViewById(R.id.textUpdatingPetTitle)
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
        shimmerLayout = view.findViewById(R.id.shimmerLayout)
        scrollViewEditPet = view.findViewById(R.id.scrollViewEditPet)
        clSave = view.findViewById(R.id.clSave)
        textDate = view.findViewById(R.id.textDate)
        textEditPet = view.findViewById(R.id.textEditPet)
        iconRotate = view.findViewById(R.id.iconRotate)
        textBreedSize = view.findViewById(R.id.textBreedSize)
        clBreedSize = view.findViewById(R.id.clBreedSize)
        clSpayedNeutered = view.findViewById(R.id.clSpayedNeutered)
        textSpayedNeutered = view.findViewById(R.id.textSpayedNeutered)
        textBreedSizeError = view.findViewById(R.id.textBreedSizeError)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Casts the host to PetActivity; any other host throws ClassCastException here and in
        // every later cast in this class.
        val postSignUp = (activity as PetActivity).isPostSignUp
        if (postSignUp) {
            gone(iconBack)
            gone(textEditPet)
            visible(textAddPetNameTitle)
        } else {
            visible(textEditPet)
            visible(iconBack)
            gone(textAddPetNameTitle)
        }

        // Listeners and selector keys are attached before the observers, because the pet observer
        // calls onEditSelectorClicked and validateFields, which expect the selectors to be
        // initialised.
        setOnClickListeners()
        setFocusChangedListeners()
        initializeEditSelectorViews()

        Analytics.with(requireActivity())
            .screen("pet_edit_profile_screen", Properties())

        // Observers are registered before the fetch so the LOADING state and the breed lists reach
        // this fragment.
        setObservers()

        viewModel.fetchPetBreeds()
    }

    private fun setObservers() {
        // Breeds must load before the pet: setPetBreed and isBreedValid check names against these
        // lists, so the pet is requested only after SUCCESS.
        viewModel.petBreeds.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    dogBreedsList = outcome.data!!.dogs.map { it.name }
                    catBreedsList = outcome.data!!.cats.map { it.name }

                    val existingPet = viewModel.pet.value

                    // With no pet value yet, the view model is asked to load it and the pet
                    // observer below fills the form. With a loaded pet, only the loading view and
                    // the name watcher are handled here; the pet observer receives the current
                    // value when it attaches.
                    if (existingPet == null) {
                        viewModel.getPet(false, null, true)
                    } else {
                        if (existingPet.status == Status.SUCCESS) {
                            setLoadingView(false)
                            setEditTextTextWatcher(existingPet.data!!)
                        }
                    }
                }

                Status.LOADING -> {
                    setLoadingView(true)
                }

                Status.ERROR -> {
                    this.let {
                        setLoadingView(false)
                        Toast.makeText(requireContext(), "petBreeds error", Toast.LENGTH_LONG)
                            .show()
                    }
                }

                Status.UNINITIALIZED -> {
                }
            }
        }

        // SUCCESS fills the widgets first and attaches the name watcher afterwards, so setting the
        // stored name does not fire updateEditPetName on the first delivery.
        viewModel.pet.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    setLoadingView(false)
                    setPetData(outcome.data!!)
                    setEditTextTextWatcher(outcome.data!!)
                }

                Status.LOADING -> {
                    setLoadingView(true)
                }

                Status.ERROR -> {
                    setLoadingView(false)
                    Toast.makeText(requireContext(), "Error updating pet, please try again", Toast.LENGTH_LONG).show()
                }

                Status.UNINITIALIZED -> {}
            }
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsInterface.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
        // Only observers registered with the fragment itself as owner are removed
        // (observePetDataChange uses that owner); those tied to viewLifecycleOwner stay.
        // Re-registering afterwards keeps one label observer across repeated resumes.
        viewModel.pet.removeObservers(this)
        viewModel.updatePetJourney.removeObservers(this)
        viewModel.hasDataChanged.removeObservers(this)
        observePetDataChange()
    }

    /**
     * Reached both from user taps and from setPetSpecies and setPetSex while loading. A key that
     * matches no branch still clears focus and revalidates. Each species branch installs a breed
     * watcher over that species' list, and the breed text is cleared only when the edit pet
     * switches from the other species.
     */
    override fun onEditSelectorClicked(selector: String) {
        when (selector) {
            "cat" -> {
                speciesCat.enable(PositionSelector.LEFT)
                speciesDog.disable(PositionSelector.RIGHT)
                setPetBreedTextWatcher(catBreedsList)

                val existingPet = viewModel.editPet.value

                if (existingPet != null && existingPet.isDog()) {
                    // Clearing the text fires the breed watcher just installed, which sends an
                    // empty breed to the view model before the species change is recorded.
                    autocompletePetBreed.setText("")
                    viewModel.updateEditPetSpecies("cat")
                }
                // Cats have no adult size, so the row, its text, its error and the requested size
                // are all cleared. This runs even when the pet was already a cat.
                gone(clBreedSize)
                textBreedSize.text = ""
                gone(textBreedSizeError)
                viewModel.updateEditPetRequestAdultSize("")
            }

            "dog" -> {
                speciesCat.disable(PositionSelector.LEFT)
                speciesDog.enable(PositionSelector.RIGHT)
                setPetBreedTextWatcher(dogBreedsList)

                val existingPet = viewModel.editPet.value
                if (existingPet != null && existingPet.isCat()) {
                    autocompletePetBreed.setText("")
                    viewModel.updateEditPetSpecies("dog")
                }
                // Only the row is shown; textBreedSize keeps whatever setPetBreedSize or
                // breedSelected wrote into it.
                visible(clBreedSize)
            }

            "female" -> {
                genderFemale.enable(PositionSelector.LEFT)
                genderMale.disable(PositionSelector.RIGHT)
                // Sex is recorded only once an edit pet exists; before that the toggle changes
                // appearance but sex and the request keep their old values.
                if (viewModel.editPet.value != null) {
                    sex = "female"
                    viewModel.updateEditPetRequestGender("female")
                }
            }

            "male" -> {
                genderFemale.disable(PositionSelector.LEFT)
                genderMale.enable(PositionSelector.RIGHT)
                if (viewModel.editPet.value != null) {
                    sex = "male"
                    viewModel.updateEditPetRequestGender("male")
                }
            }
        }
        // Focus is cleared before validating so that every text field is judged as unfocused and
        // shows its error state if it is empty.
        clearFocus()
        validateFields()
    }

    private fun observePetDataChange() {
        // Button label rule: data changed and post-sign-up uses the pet-edit label, changed and
        // not post-sign-up uses save, unchanged and post-sign-up uses continue, unchanged and not
        // post-sign-up also uses save.
        viewModel.hasDataChanged.observe(this) {
            buttonSaveContinue.text = if (it) {
                if ((activity as PetActivity).isPostSignUp) {
                    resources.getString(R.string.onboarding_connect_save_pet_edit_button)
                } else {
                    resources.getString(R.string.onboarding_connect_save)
                }
            } else {
                if ((activity as PetActivity).isPostSignUp) {
                    resources.getString(R.string.onboarding_connect_continue)
                } else {
                    resources.getString(R.string.onboarding_connect_save)
                }
            }
        }
    }

    /**
     * The form and save bar become invisible rather than gone, so they keep their layout space
     * under the shimmer while loading.
     */
    private fun setLoadingView(enable: Boolean) {
        if (enable) {
            visible(shimmerLayout)
            invisible(scrollViewEditPet)
            invisible(clSave)
        } else {
            gone(shimmerLayout)
            visible(scrollViewEditPet)
            visible(clSave)
        }
    }

    /**
     * The order matters. Species comes before breed, because its selector branch can clear the
     * breed text and installs the breed watcher. Sex comes before spayed/neutered, because
     * setSpayedNeutered reads the sex field. A missing species or sex defaults to dog or female.
     */
    private fun setPetData(pet: PetV2) {
        setPetImage(pet)
        setPetName(pet.name)
        setPetSpecies(pet.species ?: "dog")
        setPetSex(pet.sex ?: "female")
        setPetBreed(pet)
        setPetBreedSize(pet)
        setPetWeight(pet)
        setPetBirthday(pet.birthdate)
        setSpayedNeutered(pet)
        validateFields()

    }

    /**
     * A stored breed is kept if it appears exactly in its species' list, or if it contains
     * "Unknown" or "Mixed Breed" anywhere. Otherwise the field is blanked. Species other than
     * exactly "dog" are checked against the cat list. A null breed leaves the field untouched.
     */
    private fun setPetBreed(pet: PetV2) {
        pet.breed?.let {
            var petBreed = it
            if (pet.species == "dog") {
                if (!dogBreedsList.contains(petBreed)) {
                    if (!petBreed.contains("Unknown") && !petBreed.contains("Mixed Breed")) {
                        petBreed = ""
                    }
                }
            } else {
                if (!catBreedsList.contains(petBreed)) {
                    if (!petBreed.contains("Unknown") && !petBreed.contains("Mixed Breed")) {
                        petBreed = ""
                    }
                }
            }
            autocompletePetBreed.setText(petBreed)
        }
    }

    private fun setPetBreedSize(pet: PetV2) {
        if (pet.isDog()) {
            // A null adult_size sets null text, which shows as empty, so isBreedSizeValid then
            // fails for this dog until a size is picked.
            textBreedSize.text = pet.adult_size?.let { capitalizeWords(it) }
        } else {
            gone(clBreedSize)
        }
    }

    private fun setPetWeight(pet: PetV2) {
        pet.weight?.let {
            // The stored weight string is parsed and truncated toward zero, so "12.7" displays as
            // "12".
            etPetWeight.setText(it.toDouble().toInt().toString())
            val weightUnitString = resources.getString(R.string.weight_unit)
            textWeightSuffix.text = weightUnitString
        }
        // The watcher is attached after setText so that showing the stored weight does not push an
        // update to the view model.
        setPetWeightTextWatcher(pet)
    }

    private fun setPetSex(petSex: String) {
        sex = petSex.lowercase()
        // Lowercased so that, for example, "Female" matches the "female" selector branch.
        onEditSelectorClicked(petSex.lowercase())
    }

    private fun setPetSpecies(species: String) {
        onEditSelectorClicked(species.lowercase(Locale.getDefault()))
    }

    private fun setPetName(name: String) {
        editTextPetName.setText(name)
    }

    private fun setPetBirthday(birthdate: String?) {
        birthdate?.let {
            // Formatted through DateUtils; this string is also what isBirthdateValid checks. A
            // null birthdate leaves petBirthdate empty.
            petBirthdate = DateUtils.prepareChatArticleDate(it)
            textDate.text = petBirthdate
            textDate.setTextColor(textColor(requireContext(), R.color.text_dark))
        }
    }

    private fun setSpayedNeutered(pet: PetV2) {
        // True gives "yes" and the capitalised word alone; false gives "no" and a "Not " prefix.
        // The word comes from the sex field that setPetSex set just before. Null shows only a
        // hint: a generic prompt if sex is missing, otherwise one built from pronoun and
        // spayedOrNeutered of pet.sex.
        pet.spayed_or_neutered?.let {
            spayedNeutered = if (it) "yes" else "no"
            textSpayedNeutered.text =
                (if (it) "" else "Not ") + capitalizeWords(spayedOrNeutered(this.sex))
        } ?: run {
            if (pet.sex.isNullOrEmpty()) {
                textSpayedNeutered.hint =
                    getString(R.string.missing_sex_pet_spayed_neutered_prompt)
            } else {
                textSpayedNeutered.hint = getString(
                    R.string.pet_spayed_neutered_prompt,
                    pronoun(pet.sex),
                    spayedOrNeutered(pet.sex)
                )
            }
        }
    }

    private fun setPetImage(pet: PetV2) {
        pet.profile_picture_url?.let {
            showImage(it)
        } ?: run {
            // Without a photo URL, the first character of the name is title-cased and shown
            // instead, so "bella" shows "B".
            textNameInitial.text =
                pet.name.toCharArray().first().toString()
                    .replaceFirstChar { textChar ->
                        if (textChar.isLowerCase()) textChar.titlecase(Locale.getDefault()) else textChar.toString()
                    }
            visible(textNameInitial)
        }
    }

    private fun showImage(profileUrl: String) {
        Glide.with(requireContext())
            .load(profileUrl)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
            .placeholder(getImageLoadingPlaceholder(requireContext()))
            .apply(RequestOptions.circleCropTransform())
            .into(imagePetProfile)
        gone(textNameInitial)
    }

    /**
     * Called on each species selection with that species' list. Every text change rebuilds the
     * dropdown adapter over the list, and a threshold of 1 opens suggestions after the first
     * character.
     */
    private fun setPetBreedTextWatcher(breeds: List<String>) {
        autocompletePetBreed.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            @SuppressLint("ClickableViewAccessibility")
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                hideErrorState(textBreedError)

                if (text.isNotEmpty()) {
                    val adapter = PetBreedAdapter(
                        requireContext(),
                        R.layout.address_prediction_item,
                        breeds
                    )
                    autocompletePetBreed.setAdapter(adapter)

                    // AutoCompleteTextView writes the chosen item into the field before calling
                    // this listener, so the text read here is the selected breed name;
                    // breedSelected then fills the adult size for dogs.
                    autocompletePetBreed.onItemClickListener =
                        AdapterView.OnItemClickListener { _, _, _, _ ->
                            breedSelected(autocompletePetBreed.text.toString())
                            viewModel.updateEditPetRequestBreed(autocompletePetBreed.text.toString())
                        }

                    adapter.notifyDataSetChanged()
                } else {
                    // Emptying the field removes the breed from the request, and validateFields
                    // below then marks the breed invalid.
                    viewModel.updateEditPetRequestBreed("")
                }
                validateFields()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        autocompletePetBreed.threshold = 1
    }

    private fun setEditTextTextWatcher(pet: PetV2) {
        editTextPetName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Blank text sends "", and any other text is sent unchanged; the middle branch
                // sends the stored name, which equals the text in that case.
                when {
                    editTextPetName.text.isNullOrBlank() -> {
                        viewModel.updateEditPetName("")
                    }
                    editTextPetName.text.toString() == pet.name -> {
                        viewModel.updateEditPetName(pet.name)
                    }
                    else -> {
                        viewModel.updateEditPetName(editTextPetName.text.toString())
                    }
                }

                enableNameInput()
                validateFields()
                hideErrorState(textNameError)
            }
        }
        )
    }

    private fun setPetWeightTextWatcher(pet: PetV2) {
        return etPetWeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An empty field sends an empty weight and swaps the unit suffix for the hint
                // string; any other text sends the typed value, or the stored weight when the text
                // matches it exactly, and shows the unit.
                if (etPetWeight.text.isNullOrBlank()) {
                    viewModel.updateEditPetRequestWeight("")
                    textWeightSuffix.text = resources.getString(R.string.weight_hint)
                } else {
                    if (etPetWeight.text.toString() != pet.weight) {
                        viewModel.updateEditPetRequestWeight(etPetWeight.text.toString())
                        textWeightSuffix.text = resources.getString(R.string.weight_unit)
                    } else {
                        viewModel.updateEditPetRequestWeight(pet.weight)
                        textWeightSuffix.text = resources.getString(R.string.weight_unit)
                    }
                }
                validateFields()
                hideErrorState(textWeightError)
            }
        })
    }

    /**
     * These observers are one-shot. The value LiveData replays on attach (the previous pick or
     * URL) is skipped; each is removed after its first new delivery, so a later emission cannot
     * trigger another image update or redraw.
     */
    private fun observeNewImagePath() {
        // Removing first means repeated taps on the image never leave two observers waiting on the
        // same path.
        removeNewImagePathObserver()
        val previousImagePath = viewModel.newImagePath.value
        viewModel.newImagePath.observe(viewLifecycleOwner) {
            // Identity comparison skips only the exact object LiveData replays on attach; an equal
            // but new emission still counts.
            if (it === previousImagePath) return@observe
            // Only the first new emission is used: SUCCESS starts updatePetImage and then watches
            // for the resulting URL, while any other status, LOADING included, stops listening
            // without changing the image.
            when (it.status) {
                Status.SUCCESS -> {
                    viewModel.updatePetImage()
                    removeNewImagePathObserver()
                    observeNewImage()
                }
                else -> {
                    removeNewImagePathObserver()
                }
            }
        }
    }

    private fun observeNewImage() {
        removeNewImageObserver()
        val previousImageURL = viewModel.newImageURL.value
        viewModel.newImageURL.observe(viewLifecycleOwner) { imageURL ->
            if (imageURL === previousImageURL) return@observe
            // A null or empty URL ends the watch without changing the displayed image.
            if (!imageURL.isNullOrEmpty()) {
                showImage(imageURL)
            }
            removeNewImageObserver()
        }
    }

    private fun removeNewImageObserver() {
        viewModel.newImageURL.removeObservers(viewLifecycleOwner)
    }

    private fun removeNewImagePathObserver() {
        viewModel.newImagePath.removeObservers(viewLifecycleOwner)
    }

    private fun setOnClickListeners() {
        // The path observer is armed before the chooser opens, so the activity's result reaches
        // this fragment. Both the add icon and the photo run the same sequence.
        iconAddImage.setOnClickListener {
            viewModel.isNewPetImage.value = false
            observeNewImagePath()
            (activity as PetActivity).createChooserDialog()
        }

        imagePetProfile.setOnClickListener {
            viewModel.isNewPetImage.value = false
            observeNewImagePath()
            (activity as PetActivity).createChooserDialog()
        }

        iconBack.setOnClickListener {
            this.requireActivity().onBackPressed()
        }

        // The birthdate error is hidden after validateFields has shown it, so it stays hidden
        // while the picker is open; the picker's positive click revalidates.
        clDateParent.setOnClickListener {
            clearFocus()
            validateFields()
            // Without an edit pet the dialog title gets an empty name.
            showDatePickerDialog(viewModel.editPet.value?.name ?: "")
            hideErrorState(textBirthdateError)
        }

        clWeightContainer.setOnClickListener {
            clearFocus()
            validateFields()
            showKeyboard(etPetWeight)
        }

        clBreedSize.setOnClickListener {
            clearFocus()
            validateFields()
            showBreedSizePickerDialog(viewModel.editPet.value?.name ?: "")
        }

        clSpayedNeutered.setOnClickListener {
            clearFocus()
            validateFields()
            showSpayedNeuteredPickerDialog(viewModel.editPet.value?.name ?: "")
        }
    }

    /**
     * Losing focus fires the focus listeners below, which run validateFields again for each field
     * that had focus.
     */
    private fun clearFocus() {
        editTextPetName.clearFocus()
        autocompletePetBreed.clearFocus()
        etPetWeight.clearFocus()
    }

    private fun observeLiveData() {
        // Removing first keeps a single journey observer when save is pressed more than once.
        viewModel.updatePetJourney.removeObservers(viewLifecycleOwner)
        viewModel.updatePetJourney.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.UNINITIALIZED -> {}

                // LOADING shows the full-screen overlay titled with the pet's name and starts the
                // icon rotation.
                Status.LOADING -> {
                    Analytics.with(requireActivity())
                        .screen(
                            "care plan generating recommendations",
                            Properties().putValue("category", "care plans")
                        )
                    textUpdatingPetTitle.text = getString(
                        R.string.pet_update_title_lifestage,
                        viewModel.editPet.value?.name
                    )
                    visible(clLoadingContainer)
                    iconRotate.fuzzyIconRotation().start()
                }

                Status.SUCCESS -> {
                    // After post-sign-up the flow has already navigated to the loading screen, so
                    // the activity is finished only in plain edit mode. ERROR just hides the
                    // overlay.
                    if ((activity as PetActivity).isPostSignUp.not()) {
                        requireActivity().finish()
                    }
                }

                Status.ERROR -> {
                    gone(clLoadingContainer)
                }
            }
        }
    }

    private fun initializeEditSelectorViews() {
        // These keys must match the branches in onEditSelectorClicked, and each LEFT or RIGHT
        // position must match the one passed to enable and disable there.
        val listener = this
        speciesCat.initialize("cat", PositionSelector.LEFT, listener)
        speciesDog.initialize("dog", PositionSelector.RIGHT, listener)
        genderFemale.initialize("female", PositionSelector.LEFT, listener)
        genderMale.initialize("male", PositionSelector.RIGHT, listener)
    }

    private fun setFocusChangedListeners() {
        // Gaining focus shows the active background and hides the field's error. Losing focus
        // revalidates, which shows the error if the field is now empty.
        editTextPetName.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                enableNameInput()
                hideErrorState(textNameError)
            } else {
                validateFields()
            }
        }

        autocompletePetBreed.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                enableBreedInput()
                hideErrorState(textBreedError)
            } else {
                validateFields()
            }
        }

        etPetWeight.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                clWeightContainer.setBackgroundResource(R.drawable.background_et_input_enable)
                hideErrorState(textWeightError)
            } else {
                validateFields()
            }
        }
    }

    private fun enableNameInput() {
        editTextPetName.setBackgroundResource(R.drawable.background_et_input_enable)
    }

    private fun enableBreedInput() {
        autocompletePetBreed.setBackgroundResource(R.drawable.background_et_input_enable)
    }

    private fun showErrorState(
        viewForAttention: View,
        errorMessageView: View,
    ) {
        viewForAttention.setBackgroundResource(R.drawable.background_input_attention)
        visible(errorMessageView)
    }

    private fun hideErrorState(errorMessageView: View) {
        // Hiding only when visible avoids setting gone on views that are already hidden.
        if (errorMessageView.isVisible) {
            gone(errorMessageView)
        }
    }

    private fun validateFields() {
        // Run every check once so each field updates its own error state
        isNameValid()
        isBirthdateValid()
        isBreedValid()
        isBreedSizeValid()
        isWeightValid()

        // The checks run a second time here, and && stops at the first failure. Post-sign-up
        // enables save whenever all fields pass; plain edit also requires hasDataChanged to be
        // true. Every call replaces the click listener, so the button always reflects the latest
        // validation.
        if (isNameValid() && isBirthdateValid() && isBreedValid() && isBreedSizeValid() && isWeightValid()) {
            if ((activity as PetActivity).isPostSignUp) {
                buttonSaveContinue.isEnabled = true
                buttonSaveContinue.setOnClickListener { view ->
                    view.hideKeyboard()
                    // The journey observer is registered before updatePetInfoSummary so the
                    // LOADING state reaches it; the click then navigates straight to the loading
                    // fragment.
                    observeLiveData()
                    viewModel.updatePetInfoSummary()
                    viewModel.editPet.value?.let { pet ->
                        requireContext().trackPetEditSaveClicked(pet)
                    }
                    findNavController().navigate(R.id.action_editPetInfoFragment_to_addPetLoadingFragment)
                }
            } else {
                if (viewModel.hasDataChanged.value!!) {
                    buttonSaveContinue.isEnabled = true
                    buttonSaveContinue.setOnClickListener { view ->
                        viewModel.editPet.value?.let { pet ->
                            requireContext().trackPetEditSaveClicked(pet)
                        }
                        view.hideKeyboard()
                        observeLiveData()
                        viewModel.updatePetInfoSummary()
                    }
                } else {
                    buttonSaveContinue.isEnabled = false
                    buttonSaveContinue.setOnClickListener {}
                    buttonSaveContinue.setOnClickListener {}
                }
            }
        } else {
            buttonSaveContinue.isEnabled = false
            buttonSaveContinue.setOnClickListener {}
        }
    }

    private fun isNameValid(): Boolean {
        // Blank text fails in either case. The red attention state shows only while unfocused, so
        // a user clearing the name is not flagged mid-edit. A valid name gets the active
        // background while focused and the resting one otherwise.
        if (editTextPetName.text.isNullOrEmpty() || editTextPetName.text.isNullOrBlank()) {
            if (!editTextPetName.hasFocus()) {
                showErrorState(editTextPetName, textNameError)
            } else {
                editTextPetName.setBackgroundResource(R.drawable.background_et_input_enable)
            }
            return false
        }
        if (editTextPetName.hasFocus()) {
            editTextPetName.setBackgroundResource(R.drawable.background_et_input_enable)
        } else {
            editTextPetName.setBackgroundResource(R.drawable.background_et_input_disabled)
        }
        hideErrorState(textNameError)
        return true
    }

    private fun isBirthdateValid(): Boolean {
        // Only the petBirthdate string is checked, not the view model's value, and the error shows
        // regardless of focus.
        return if (petBirthdate.isEmpty()) {
            showErrorState(clDateParent, textBirthdateError)
            false
        } else {
            clDateParent.setBackgroundResource(R.drawable.background_et_input_disabled)
            hideErrorState(textBirthdateError)
            true
        }
    }

    private fun isBreedValid(): Boolean {
        // Two distinct messages are used: error_breed for an empty field, and error_breed_list for
        // text found in neither list that is not exactly "Mixed Breed" or "Unknown". The lists are
        // combined, so a dog breed passes while cat is selected. Both errors show only when
        // unfocused, but false is returned either way.
        if (autocompletePetBreed.text.isNullOrEmpty()) {
            if (!autocompletePetBreed.hasFocus()) {
                textBreedError.text = resources.getString(R.string.error_breed)
                showErrorState(autocompletePetBreed, textBreedError)
            }
            return false
        }
        if ((dogBreedsList + catBreedsList).contains(autocompletePetBreed.text.toString()).not() &&
            autocompletePetBreed.text.toString() != "Mixed Breed" && autocompletePetBreed.text.toString() != "Unknown"
        ) {
            if (!autocompletePetBreed.hasFocus()) {
                textBreedError.text = resources.getString(R.string.error_breed_list)
                showErrorState(autocompletePetBreed, textBreedError)
            }
            return false
        }

        autocompletePetBreed.setBackgroundResource(R.drawable.background_et_input_disabled)
        hideErrorState(textBreedError)
        return true
    }

    private fun isBreedSizeValid(): Boolean {
        // Passes when there is no edit pet or the pet is not a dog. A dog needs a non-empty size
        // label.
        return viewModel.editPet.value?.let {
            if (it.isDog()) {
                if (textBreedSize.text.isNullOrEmpty()) {
                    if (textBreedSize.hasFocus().not()) {
                        visible(textBreedSizeError)
                    }
                    false
                } else {
                    gone(textBreedSizeError)
                    true
                }
            } else {
                gone(textBreedSizeError)
                true
            }
        } ?: true
    }

    private fun isWeightValid(): Boolean {
        // Only emptiness is checked; any non-empty text, such as "0", passes.
        return if (etPetWeight.editableText.isNullOrEmpty()) {
            if (!etPetWeight.hasFocus()) {
                showErrorState(clWeightContainer, textWeightError)
            }
            false
        } else {
            clWeightContainer.setBackgroundResource(R.drawable.background_et_input_disabled)

            hideErrorState(textWeightError)
            true
        }
    }

    // Dialogs ------------------------------------------------------------------
    private fun showDatePickerDialog(name: String) {
        // The end bound comes from DateUtils, and DateValidatorPointBackward.now() disables every
        // day after today.
        val calendarConstraints = CalendarConstraints.Builder()
            .setEnd(DateUtils.setEndYearCalendarConstraint())
            .setValidator(
                DateValidatorPointBackward.now()
            ).build()
        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setCalendarConstraints(calendarConstraints)
                .setTitleText(
                    resources.getString(
                        R.string.birthdate_prompt,
                        name
                    )
                )
                .build()
        datePicker.show(parentFragmentManager, "DATE_PICKER")
        datePicker.addOnPositiveButtonClickListener {
            // The picker returns UTC midnight in milliseconds, which toGmtTime converts before
            // formatting. The pattern gives the full English month name, a two-digit day and a
            // four-digit year, and that string is stored, sent to the view model and shown.
            val date = toGmtTime(it)
            val fullDate = SimpleDateFormat(
                "MMMM dd, yyyy",
                Locale.ENGLISH
            ).format(date)
            petBirthdate = fullDate
            viewModel.updateEditPetRequestBirthday(petBirthdate)
            textDate.text = petBirthdate
            validateFields()
        }
    }

    private fun showBreedSizePickerDialog(name: String) {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_breed_size_picker, null)
        val textBreedTitle = dialogLayout.findViewById<TextView>(R.id.textBreedTitle)
        textBreedTitle.text = resources.getString(
            R.string.breed_size_dialog_title,
            name
        )

        builder.setView(dialogLayout)

        val dialog: AlertDialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val numberPicker = dialogLayout.findViewById<NumberPicker>(R.id.breedSizePicker)
        // Picker indices map onto breed_sizes, while the labels come from breed_sizes_examples.
        // NumberPicker requires the displayed array to have at least maxValue + 1 entries, so the
        // two arrays must stay aligned.
        numberPicker.minValue = 0
        numberPicker.maxValue = numberPicker.resources.getStringArray(R.array.breed_sizes).lastIndex
        numberPicker.displayedValues = numberPicker.resources.getStringArray(R.array.breed_sizes_examples)

        // Preselection matches the current label exactly against breed_sizes, so it works only if
        // the capitalised label equals an array entry.
        if(textBreedSize.text.isNotEmpty()){
            val sizes = numberPicker.resources.getStringArray(R.array.breed_sizes)
            numberPicker.value = sizes.indexOf(textBreedSize.text)
        }

        dialogLayout.findViewById<Button>(R.id.buttonDone).setOnClickListener {
            // The isShowing check lets only one Done click act, since the dialog is dismissed on
            // the first.
            if (dialog.isShowing) {
                val sizes = resources.getStringArray(R.array.breed_sizes)
                // The raw array entry is stored in both the request and the label, without the
                // capitalisation that setPetBreedSize applies.
                viewModel.updateEditPetRequestAdultSize(sizes[numberPicker.value])
                textBreedSize.text = resources.getStringArray(R.array.breed_sizes)[numberPicker.value]
                dialog.dismiss()
                validateFields()
            }
        }

        dialog.show()
    }

    /**
     * Only for pets whose species is exactly "dog": it takes the adult size of the first dog breed
     * whose name matches exactly. With no match, an empty size is requested and the label is
     * cleared, so isBreedSizeValid fails until a size is picked by hand.
     */
    fun breedSelected(breedName: String) {
        viewModel.petBreeds.value?.let { petBreeds ->
            viewModel.editPet.value?.let {
                if (it.species == "dog") {
                    val adultSizeVal = petBreeds.data?.dogs?.firstOrNull { breed ->
                        breed.name == breedName
                    }?.adult_size
                    viewModel.updateEditPetRequestAdultSize(adultSizeVal.orEmpty())

                    textBreedSize.text = adultSizeVal?.let { weightEstimate ->
                        capitalizeWords(weightEstimate)
                    }

                    validateFields()
                }
            }
        }
    }

    /**
     * Reuses the breed-size dialog layout and its picker, with spayed_or_neutered providing both
     * the values and the labels. The title word depends on the sex field, so it follows the last
     * sex selection.
     */
    fun showSpayedNeuteredPickerDialog(petName: String) {
        val builder = AlertDialog.Builder(requireContext())
        val dialogLayout = layoutInflater.inflate(R.layout.dialog_breed_size_picker, null)
        val textBreedTitle = dialogLayout.findViewById<TextView>(R.id.textBreedTitle)
        textBreedTitle.text = resources.getString(
            R.string.pet_spayed_neutered_prompt,
            petName,
            spayedOrNeutered(sex)
        )

        builder.setView(dialogLayout)
        val dialog: AlertDialog = builder.create()
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        val numberPicker = dialogLayout.findViewById<NumberPicker>(R.id.breedSizePicker)
        numberPicker.minValue = 0
        numberPicker.maxValue = numberPicker.resources.getStringArray(R.array.spayed_or_neutered).lastIndex
        numberPicker.displayedValues = numberPicker.resources.getStringArray(R.array.spayed_or_neutered)

        // The stored "yes" or "no" is capitalised before lookup, so it matches only if the array
        // entries are spelled the same way once capitalised.
        if(spayedNeutered.isNotEmpty()){
            val spayedNeuteredArray = numberPicker.resources.getStringArray(R.array.spayed_or_neutered)
            numberPicker.value = spayedNeuteredArray.indexOf(capitalizeWords(spayedNeutered))
        }
        dialogLayout.findViewById<Button>(R.id.buttonDone).setOnClickListener {
            if(dialog.isShowing) {
                val selectedValue = resources.getStringArray(R.array.spayed_or_neutered)[numberPicker.value]
                // Only the exact entry "yes" (after lowercasing) sends true; any other entry sends
                // false. The label uses the same rule as setSpayedNeutered: empty prefix for yes,
                // "Not " otherwise.
                spayedNeutered = selectedValue.lowercase()
                viewModel.updateEditPetRequestSpayedNeutered(spayedNeutered == "yes")
                textSpayedNeutered.text =
                    (if(spayedNeutered=="yes") "" else "Not ") + capitalizeWords(spayedOrNeutered(sex))
                dialog.dismiss()
                // validateFields does not check this status, so it never blocks saving.
                validateFields()
            }
        }

        dialog.show()
    }
}
