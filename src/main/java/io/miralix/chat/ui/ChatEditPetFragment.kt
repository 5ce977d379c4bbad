/*
 * Lets the user edit an existing pet's profile from the chat flow: picture, name, species, sex,
 * breed, adult size, weight, birthdate and spayed or neutered state. On view creation it attaches
 * observers and asks the shared PetViewModel for the breed lists and for the pet named by the
 * navigation argument. It fills the form as each result arrives, and pushes every edit into the
 * view model's editPet request through its update methods. Nearly every interaction ends in
 * validateFields, which paints per-field error states and enables saving only when all checks pass
 * and the view model reports changed data. Saving observes updatePetJourney, shows a loading
 * overlay, refreshes the chat triage option and pops back.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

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
import io.miralix.activity.main.MainActivity
import io.miralix.chat.segment.fireSaveAndContinue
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
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.home.PetV2
import io.miralix.home.isCat
import io.miralix.home.isDog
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
 * Implements the selector click listener, so the four species and sex selectors report through
 * onEditSelectorClicked. The same method is also called directly to apply values loaded for the
 * pet.
 */
class ChatEditPetFragment : Fragment(), EditSelectorCompoundView.OnEditSelectorClickListener {

    /**
     * Both view models are obtained with Koin's sharedViewModel, so they live in the activity
     * scope. Their editPet, pet and breed state outlive this fragment and can already hold values
     * when it opens.
     */
    private val chatViewModel: ChatViewModel by sharedViewModel()
    private val petViewModel: PetViewModel by sharedViewModel()
    /**
     * Supplies petId, which onViewCreated passes to getPet.
     */
    val args: ChatEditPetFragmentArgs by navArgs()

    private lateinit var speciesCat: EditSelectorCompoundView
    private lateinit var speciesDog: EditSelectorCompoundView
    private lateinit var genderFemale: EditSelectorCompoundView
    private lateinit var genderMale: EditSelectorCompoundView
    private lateinit var scrollViewEditPet: ScrollView
    private lateinit var textNameError: TextView
    private lateinit var editTextPetName: AppCompatEditText
    private lateinit var textBirthdateError: TextView
    private lateinit var textNameInitial: TextView
    private lateinit var textSpayedNeutered: TextView
    private lateinit var textBreedError: TextView
    private lateinit var autocompletePetBreed: AutoCompleteTextView
    private lateinit var etPetWeight: EditText
    private lateinit var textWeightError: TextView
    private lateinit var textWeightSuffix: TextView
    private lateinit var clDateParent: ConstraintLayout
    private lateinit var clBreedSize: ConstraintLayout
    private lateinit var clWeightContainer: ConstraintLayout
    private lateinit var clSpayedNeutered: ConstraintLayout
    private lateinit var textDate: TextView
    private lateinit var textBreedSize: TextView
    private lateinit var textBreedSizeError: TextView
    private lateinit var clToolbar: ConstraintLayout
    private lateinit var iconBack: ImageView
    private lateinit var iconAddImage: ImageView
    private lateinit var imagePetProfile: ImageView
    private lateinit var textAddPetNameTitle: TextView
    private lateinit var textUploadTitle: TextView
    private lateinit var clSave: ConstraintLayout
    private lateinit var clPetLoading: ConstraintLayout
    private lateinit var iconRotate: ImageView
    private lateinit var buttonSaveContinue: Button
    private lateinit var shimmerLayout: ShimmerFrameLayout

    /**
     * Display-formatted birthdate. Empty means no birthdate is known, which isBirthdateValid
     * treats as an error.
     */
    var petBirthdate: String = ""
    var year: String = ""
    /**
     * Holds "yes", "no" or "" for unknown. The spayed/neutered dialog uses it to preselect its
     * row.
     */
    var spayedNeutered: String = ""
    /**
     * Set only by the sex selectors, and only while editPet has a value. The spayed/neutered label
     * and dialog title build their wording from it.
     */
    var sex: String = ""
    /**
     * Empty until the breed request succeeds. Until then isBreedValid rejects every breed except
     * the exact values "Mixed Breed" and "Unknown".
     */
    var dogBreedsList: List<String> = listOf()
    var catBreedsList: List<String> = listOf()

    /**
     * Records the profile-edit view event once per fragment creation, not once per view
     * recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        AnalyticsInterface.trackViewEvent(Views.PetProfileEdit.value)
    }

    /**
     * Binds every lateinit view reference. All other methods read these fields, so none of them
     * may run before this returns.
     */
    override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_chat_edit_pet, container, false)
        clToolbar = view.findViewById(R.id.clToolbar)
        iconBack = view.findViewById(R.id.iconBack)
        iconAddImage = view.findViewById(R.id.iconAddImage)
        autocompletePetBreed = view.findViewById(R.id.autocompletePetBreed)
        editTextPetName = view.findViewById(R.id.editTextPetName)
        imagePetProfile = view.findViewById(R.id.imagePetProfile)
        clPetLoading = view.findViewById(R.id.clPetLoading)
        textUploadTitle = view.findViewById(R.id.textUploadTitle)
        iconRotate = view.findViewById(R.id.iconRotate)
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
        textBreedSize = view.findViewById(R.id.textBreedSize)
        clBreedSize = view.findViewById(R.id.clBreedSize)
        clSpayedNeutered = view.findViewById(R.id.clSpayedNeutered)
        textSpayedNeutered = view.findViewById(R.id.textSpayedNeutered)
        textBreedSizeError = view.findViewById(R.id.textBreedSizeError)

        return view
    }

    /**
     * Observers are registered before fetchPetBreeds and getPet so their results are not missed.
     * LiveData delivers values only once the view lifecycle is started, so the pet and breed
     * results are applied after the listeners and selectors below are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iconBack.setImageDrawable(
          requireContext().getDrawable(R.drawable.ic_close_black_24dp)
        )
        textAddPetNameTitle.setText(getString(R.string.pet_pharmacy_summary_titles))
        setObservers()
        observePetData()
        petViewModel.fetchPetBreeds()
        val petId = args.petId
        // The loaded pet comes back through the pet LiveData observed in observePetData, not as a
        // return value.
        petViewModel.getPet(petId = petId, isEdit = true)

        setOnClickListeners()
        setFocusChangedListeners()
        initializeEditSelectorViews()

        // This screen event is sent each time the view is created, separately from the view event
        // sent in onCreate.
        Analytics.with(requireActivity()).screen("pet_edit_profile_screen", Properties())
    }

    /**
     * Handles the breed list result. On success both name lists are replaced, and the pet's breed
     * is reapplied, because setPetBreed blanks any breed missing from the lists. A breed text
     * watcher is then attached for the cat list when editPet's species is "cat", and for the dog
     * list otherwise, including when no pet is loaded yet. Errors show a toast, and other statuses
     * are ignored.
     */
    private fun setObservers() {
        petViewModel.petBreeds.observe(viewLifecycleOwner, Observer { petBreedsOutcome ->
            when (petBreedsOutcome.status) {
                Status.SUCCESS -> {
                    petBreedsOutcome.data?.let { petBreedsResponse ->
                        dogBreedsList = petBreedsResponse.dogs.map { it.name }
                        catBreedsList = petBreedsResponse.cats.map { it.name }
                        if (petViewModel.editPet.value != null) {
                            setPetBreed(petViewModel.editPet.value!!)
                        }
                        if (petViewModel.editPet.value?.species == "cat") {
                            setPetBreedTextWatcher(catBreedsList)
                        } else {
                            setPetBreedTextWatcher(dogBreedsList)
                        }
                    }
                }
                Status.ERROR -> {
                    Toast.makeText(requireContext(), "petBreeds error", Toast.LENGTH_LONG).show()
                }
                else -> {
                  // Do nothing
                }
            }
        })
    }

    /**
     * Clears the analytics interface's disposables each time the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsInterface.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Applies one selector value, either from a tap or from setPetSpecies or setPetSex with a
     * lowercased string. Switching species clears the breed and writes the species only when
     * editPet currently has the other species, so reapplying the same species keeps the typed
     * breed. Strings other than the four handled, such as an unfamiliar species, only clear focus
     * and revalidate.
     */
    override fun onEditSelectorClicked(selector: String) {
        when (selector) {
            "dog" -> {
                speciesCat.disable(PositionSelector.LEFT)
                speciesDog.enable(PositionSelector.RIGHT)
                setPetBreedTextWatcher(dogBreedsList)
                petViewModel.editPet.value?.let {
                    if (it.isCat()) {
                        autocompletePetBreed.setText("")
                        petViewModel.updateEditPetSpecies("dog")
                    }
                }
                visible(clBreedSize)
            }
            "cat" -> {
                speciesCat.enable(PositionSelector.LEFT)
                speciesDog.disable(PositionSelector.RIGHT)
                setPetBreedTextWatcher(catBreedsList)
                petViewModel.editPet.value?.let {
                    if (it.isDog()) {
                        autocompletePetBreed.setText("")
                        petViewModel.updateEditPetSpecies("cat")
                    }
                }
                // Choosing cat removes the adult size from the view and from the request, so a
                // size chosen for a dog is not saved with a cat.
                gone(clBreedSize)
                textBreedSize.text = ""
                gone(textBreedSizeError)
                petViewModel.updatePetRequestAdultSize("")
            }
            "female" -> {
                genderFemale.enable(PositionSelector.LEFT)
                genderMale.disable(PositionSelector.RIGHT)
                // Sex is recorded only once editPet exists. Before that, only the selector visuals
                // change.
                if (petViewModel.editPet.value != null) {
                  sex = "female"
                  petViewModel.updateEditPetRequestGender("female")
                }
            }
            "male" -> {
                genderFemale.disable(PositionSelector.LEFT)
                genderMale.enable(PositionSelector.RIGHT)
                if (petViewModel.editPet.value != null) {
                  sex = "male"
                  petViewModel.updateEditPetRequestGender("male")
                }
            }
        }
        // Focus is cleared first so the validation below treats every text field as unfocused and
        // shows its error messages.
        clearFocus()
        validateFields()
    }

    /**
     * Each pet emission refills the form and attaches a name watcher bound to that emission's pet.
     */
    private fun observePetData() {
        petViewModel.pet.observe(viewLifecycleOwner, Observer { petOutcome ->
            petOutcome.data?.let {
                setPetData(it)
                setEditTextTextWatcher(it)
            }
        })
    }

    /**
     * Order matters here. Species is applied before breed because switching species can clear the
     * breed field. Sex is applied before the spayed/neutered text because that text reads the sex
     * field. A missing species defaults to dog and a missing sex to female.
     */
    private fun setPetData(pet: PetV2) {
        setPetImage(pet)
        setPetName(pet.name)
        setPetSpecies(pet.species ?: "dog")
        setPetSex(pet.sex ?: "female")
        setPetBreed(pet)
        setPetWeight(pet)
        setPetBirthday(pet.birthdate)
        setPetBreedSize(pet)
        setSpayedNeutered(pet)
        validateFields()
    }

    /**
     * Keeps the breed only if it is in the loaded list for its species or contains "Unknown" or
     * "Mixed Breed"; otherwise the field is set to empty. Any species other than "dog", including
     * null, is checked against the cat list. For example, "Labrador Mixed Breed" is kept even when
     * unlisted, while any other unlisted name becomes "". A null breed leaves the field untouched.
     */
    private fun setPetBreed(pet: PetV2) {
        pet.breed?.let {
            var petBreed = it
            if (pet.species == "dog") {
                if (!dogBreedsList.contains(petBreed)) {
                    petBreed = if (petBreed.contains("Unknown") || petBreed.contains("Mixed Breed")) {
                      petBreed
                    } else {
                      ""
                    }
                }
            } else {
                if (!catBreedsList.contains(petBreed)) {
                    petBreed = if (petBreed.contains("Unknown") || petBreed.contains("Mixed Breed")) {
                      petBreed
                    } else {
                      ""
                    }
                }
            }
            autocompletePetBreed.setText(petBreed)
        }
    }

    /**
     * Dogs show their adult size through capitalizeWords, or nothing when it is null. For any
     * other species the size row is hidden.
     */
    private fun setPetBreedSize(pet: PetV2) {
        if (pet.isDog()) {
            textBreedSize.text = pet.adult_size?.let { capitalizeWords(it) }
        } else {
            gone(clBreedSize)
        }
    }

    /**
     * A known value sets the label to the capitalized spayedOrNeutered wording for the current sex
     * field, prefixed with "Not " when the value is false. An unknown value leaves the label empty
     * and sets a prompt hint instead. The hint is a generic prompt when the pet has no sex.
     */
    private fun setSpayedNeutered(pet: PetV2) {
        pet.spayed_or_neutered?.let {
            spayedNeutered = if (it) "yes" else "no"
            textSpayedNeutered.text = "${if (it) "" else "Not "}${
            capitalizeWords(spayedOrNeutered(sex))
            }"
        } ?: run {
            if (pet.sex.isNullOrEmpty()) {
                textSpayedNeutered.hint = getString(
                  R.string.missing_sex_pet_spayed_neutered_prompt
                )
            } else {
                textSpayedNeutered.hint = getString(
                  R.string.pet_spayed_neutered_prompt, pronoun(pet.sex), spayedOrNeutered(pet.sex)
                )
            }
        }
    }

    /**
     * The weight string is shown as a whole number by truncation: "12.7" becomes 12.7, then 12,
     * then "12". The suffix shows the unit when a weight exists and the hint text otherwise.
     */
    private fun setPetWeight(pet: PetV2) {
        pet.weight?.let {
            etPetWeight.setText((it.toDouble()).toInt().toString())
            textWeightSuffix.text = resources.getString(R.string.weight_unit)
        } ?: run {
            etPetWeight.setText("")
            textWeightSuffix.text = resources.getString(R.string.weight_hint)
        }
        // The watcher is added after setText, so the watcher added here does not report this
        // initial fill to the view model.
        setPetWeightTextWatcher(pet)
    }

    private fun setPetSex(sex: String) {
        val petSex = sex.lowercase()
        onEditSelectorClicked(petSex)
    }

    private fun setPetSpecies(species: String) {
        val petSpecies = species.lowercase()
        onEditSelectorClicked(petSpecies)
    }

    private fun setPetName(name: String) {
        editTextPetName.setText(name)
    }

    /**
     * A null birthdate leaves petBirthdate and the label as they were. On a first load that keeps
     * the birthdate check failing until a date is picked.
     */
    private fun setPetBirthday(birthdate: String?) {
        birthdate?.let {
            petBirthdate = DateUtils.prepareChatArticleDate(it)
            textDate.text = petBirthdate
            textDate.setTextColor(requireContext().textColor(R.color.text_dark))
        }
    }

    /**
     * Without a picture URL, the capitalized first character of the name is shown as an initial.
     */
    private fun setPetImage(pet: PetV2) {
        pet.profile_picture_url?.let { url ->
            showImage(url)
        } ?: run {
            textNameInitial.text = pet.name.toCharArray().first().toString().capitalize()
            visible(textNameInitial)
        }
    }

    /**
     * Disk and memory caching are both turned off, so each call fetches the URL again instead of
     * reusing a cached image. The result is circle-cropped, and the initial is hidden.
     */
    private fun showImage(profileUrl: String) {
        Glide.with(requireContext())
          .load(profileUrl)
          .apply(
            RequestOptions()
              .diskCacheStrategy(DiskCacheStrategy.NONE)
              .skipMemoryCache(true))
          .placeholder(getImageLoadingPlaceholder(requireContext()))
          .apply(RequestOptions.circleCropTransform())
          .into(imagePetProfile)
        gone(textNameInitial)
    }

    /**
     * Adds a watcher that hides the breed error on every change. For non-empty text it installs a
     * fresh suggestion adapter over the given breed list plus an item-click handler. Typed text
     * reaches the view model only when a suggestion is picked or the field is emptied.
     */
    private fun setPetBreedTextWatcher(breeds: List<String>) {
        autocompletePetBreed.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                hideErrorState(textBreedError)
                if (text.count() > 0) {
                    val petBreedsAdapter = PetBreedAdapter(
                      requireContext(), R.layout.address_prediction_item, breeds
                    )
                    autocompletePetBreed.setAdapter(petBreedsAdapter)
                    // Picking a suggestion first fills the adult size for dogs through
                    // breedSelected, then writes the breed itself to the request.
                    autocompletePetBreed.setOnItemClickListener { _, _, _, _ ->
                        breedSelected(autocompletePetBreed.text.toString())
                        petViewModel.updateEditPetRequestBreed(autocompletePetBreed.text.toString())
                    }
                    petBreedsAdapter.notifyDataSetChanged()
                } else {
                    petViewModel.updateEditPetRequestBreed("")
                }
                validateFields()
            }
        })
        // A threshold of 1 makes suggestions appear after a single typed character.
        autocompletePetBreed.threshold = 1
    }

    /**
     * Pushes the name after every edit. Blank or whitespace-only text is sent as "", so "  "
     * clears the name. Any other text is sent as typed; in the last branch that text equals
     * pet.name.
     */
    private fun setEditTextTextWatcher(pet: PetV2) {
        editTextPetName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (editTextPetName.text.isNullOrBlank()) {
                    petViewModel.updateEditPetName("")
                } else if (editTextPetName.text.toString() != pet.name) {
                  petViewModel.updateEditPetName(editTextPetName.text.toString())
                } else {
                    petViewModel.updateEditPetName(pet.name)
                }
                enableNameInput()
                validateFields()
                hideErrorState(textNameError)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
              // Do nothing
            }
        })
    }

    /**
     * Empty text clears the request weight and restores the hint suffix. Otherwise the typed text
     * is sent, so typing "15" for a pet whose weight is "12.0" sends "15". Text equal to the
     * loaded weight string sends pet.weight itself.
     */
    private fun setPetWeightTextWatcher(pet: PetV2) {
        etPetWeight.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (etPetWeight.text.isNullOrBlank()) {
                    petViewModel.updateEditPetRequestWeight("")
                    textWeightSuffix.text = resources.getString(R.string.weight_hint)
                } else if (etPetWeight.text.toString() != pet.weight) {
                    petViewModel.updateEditPetRequestWeight(etPetWeight.text.toString())
                    textWeightSuffix.text = resources.getString(R.string.weight_unit)
                } else {
                    petViewModel.updateEditPetRequestWeight(pet.weight)
                    textWeightSuffix.text = resources.getString(R.string.weight_unit)
                }
                validateFields()
                hideErrorState(textWeightError)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
              // Do nothing
            }
        })
    }

    /**
     * Tracks the upload of a newly chosen picture. LOADING shows the placeholder in the avatar.
     * SUCCESS asks the view model to update the pet image, detaches this observer and starts
     * waiting for the resulting URL. Any other status just detaches.
     */
    private fun observeNewImagePath() {
        petViewModel.newImagePath.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    petViewModel.updatePetImage()
                    removeNewImagePathObserver()
                    observeNewImage()
                }
                Status.LOADING -> {
                    Glide.with(requireContext())
                      .load(getImageLoadingPlaceholder(requireContext()))
                      .apply(
                        RequestOptions()
                          .diskCacheStrategy(DiskCacheStrategy.NONE)
                          .skipMemoryCache(true)
                      )
                      .apply(RequestOptions.circleCropTransform())
                      .into(imagePetProfile)
                }
                else -> removeNewImagePathObserver()
            }
        })
    }

    /**
     * Shows the delivered URL if it is non-empty, then detaches, so later values are ignored until
     * the next picture is chosen.
     */
    private fun observeNewImage() {
        petViewModel.newImageURL.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) showImage(it)
            removeNewImageObserver()
        })
    }

    /**
     * removeObservers with the view lifecycle owner drops every observer this fragment's view
     * registered on that LiveData, not only the last one added.
     */
    private fun removeNewImageObserver() {
        petViewModel.newImageURL.removeObservers(viewLifecycleOwner)
    }

    private fun removeNewImagePathObserver() {
        petViewModel.newImagePath.removeObservers(viewLifecycleOwner)
    }

    /**
     * The add-image icon and the avatar start the same picture flow. Each resets isNewPetImage,
     * marks the path as loading, observes it and opens the chooser dialog. The cast requires the
     * host activity to be MainActivity.
     */
    private fun setOnClickListeners() {
        iconAddImage.setOnClickListener {
            petViewModel.isNewPetImage.value = false
            // LOADING is set before the path observer is attached, so the observer first sees
            // LOADING (the placeholder) rather than a path left from an earlier pick.
            petViewModel.newImagePath.value = Outcome.loading("")
            observeNewImagePath()
            (activity as MainActivity).createChooserDialog(
              isExistingAvatar = true
            )
        }

        imagePetProfile.setOnClickListener {
            petViewModel.isNewPetImage.value = false
            petViewModel.newImagePath.value = Outcome.loading("")
            observeNewImagePath()
            (activity as MainActivity).createChooserDialog(
              isExistingAvatar = true
            )
        }

        iconBack.setOnClickListener {
            findNavController().popBackStack()
        }

        // Each row tap clears focus and revalidates before opening its picker, so pending
        // text-field errors appear. The dialog titles use editPet's name, or "" when there is
        // none.
        clDateParent.setOnClickListener {
            clearFocus()
            validateFields()
            val petName = petViewModel.editPet.value?.name ?: ""
            showDatePickerDialog(petName)
        }

        // Tapping anywhere in the weight row moves input to the weight field.
        clWeightContainer.setOnClickListener {
            clearFocus()
            validateFields()
            showKeyboard(etPetWeight)
        }
        clBreedSize.setOnClickListener {
            clearFocus()
            validateFields()
            val petName = petViewModel.editPet.value?.name ?: ""
            showBreedSizePickerDialog(petName)
        }
        clSpayedNeutered.setOnClickListener {
            clearFocus()
            validateFields()
            val petName = petViewModel.editPet.value?.name ?: ""
            showSpayedNeuteredPickerDialog(petName)
        }
    }

    private fun clearFocus() {
        editTextPetName.clearFocus()
        autocompletePetBreed.clearFocus()
        etPetWeight.clearFocus()
    }

    private fun observeUpdatePetLiveData() {
        // Earlier observers are removed first, so repeated save taps leave only one observer
        // attached.
        petViewModel.updatePetJourney.removeObservers(viewLifecycleOwner)
        // saveStarted belongs to this observer and is set on LOADING. It stops a SUCCESS or
        // UNINITIALIZED value already held by the LiveData from popping the screen before this
        // save begins.
        var saveStarted = false
        petViewModel.updatePetJourney.observe(viewLifecycleOwner, Observer { updatePetOutcome ->
            when (updatePetOutcome.status) {
                // Once this save has started, both states hide the overlay, refresh the chat
                // triage option and leave this screen.
                Status.SUCCESS, Status.UNINITIALIZED -> {
                    if (saveStarted) {
                        gone(clPetLoading)
                        chatViewModel.updateTriageOption()
                        findNavController().popBackStack()
                    }
                }
                Status.LOADING -> {
                    saveStarted = true
                    textUploadTitle.text =
                        resources.getString(
                        R.string.update_pet_prompt, editTextPetName.editableText.toString()
                        )
                    // The upload prompt uses the name as currently typed, not the name stored on
                    // the pet.
                    fuzzyIconRotation(iconRotate).start()
                    visible(clPetLoading)
                }
                // An error hides the overlay and keeps the screen open. saveStarted stays true, so
                // a later success seen by the same observer still navigates back.
                Status.ERROR -> {
                    gone(clPetLoading)
                    Toast.makeText(requireContext(), R.string.general_error, Toast.LENGTH_SHORT).show()
                }
                else -> {
                    // Do nothing
                }
            }
        })
    }

    /**
     * Binds each selector to its value string and side. These values are exactly the strings that
     * onEditSelectorClicked matches.
     */
    private fun initializeEditSelectorViews() {
        speciesCat.initialize(
          "cat", PositionSelector.LEFT, this
        )
        speciesDog.initialize(
          "dog", PositionSelector.RIGHT, this
        )
        genderFemale.initialize(
          "female", PositionSelector.LEFT, this
        )
        genderMale.initialize(
          "male", PositionSelector.RIGHT, this
        )
    }

    /**
     * Focusing a text field shows its editing background and hides its error, and leaving it
     * revalidates the whole form. The date, breed size and spayed/neutered rows have no focus
     * handling.
     */
    private fun setFocusChangedListeners() {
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

    /**
     * Sets the attention background and shows the message. hideErrorState only hides the message,
     * so callers reset the background themselves.
     */
    private fun showErrorState(viewForAttention: View, errorMessageView: View) {
        viewForAttention.setBackgroundResource(R.drawable.background_input_attention)
        visible(errorMessageView)
    }

    private fun hideErrorState(errorMessageView: View) {
        if (errorMessageView.isVisible) gone(errorMessageView)
    }

    /**
     * The save button is enabled and given a save handler only when all five checks pass and
     * hasDataChanged is true. In every other case it is disabled and its handler is replaced with
     * an empty one.
     */
    private fun validateFields() {
        // Run every check first so each field shows its own state
        isNameValid()
        isBirthdateValid()
        isBreedValid()
        isBreedSizeValid()
        isWeightValid()
        // The && chain stops at the first failing check, which is why the pass above is needed for
        // the remaining fields to update their state.
        if (isNameValid() &&
          isBirthdateValid() &&
          isBreedValid() &&
          isBreedSizeValid() &&
          isWeightValid()
        ) {
            if (petViewModel.hasDataChanged.value!!) {
                buttonSaveContinue.isEnabled = true
                // Sends the save analytics event with the selected pet's id, or "" when none is
                // selected, and hides the keyboard. It attaches the update observer before
                // starting the update, so the observer sees this save's LOADING state.
                buttonSaveContinue.setOnClickListener {
                    requireContext()
                        .fireSaveAndContinue(
                            petId = petViewModel.selectedPet.value?.id ?: "",
                            location = "update pet pop-up",
                            screenTitle = "select pet",
                            isPharmacy = true
                        )
                    it.hideKeyboard()
                    observeUpdatePetLiveData()
                    petViewModel.updatePetInfoSummary()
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
     * An empty name is always invalid, but its error appears only while the field is unfocused;
     * while focused it keeps the editing background. A filled name gets the editing or disabled
     * background depending on focus, and its error is hidden.
     */
    private fun isNameValid(): Boolean {
        var nameIsValid = true
        if (editTextPetName.text.isNullOrEmpty()) {
            if (!editTextPetName.hasFocus()) {
                showErrorState(editTextPetName, textNameError)
            } else {
                editTextPetName.setBackgroundResource(R.drawable.background_et_input_enable)
            }
            nameIsValid = false
        } else {
            if (editTextPetName.hasFocus()) {
                editTextPetName.setBackgroundResource(R.drawable.background_et_input_enable)
            } else {
                editTextPetName.setBackgroundResource(R.drawable.background_et_input_disabled)
            }
            hideErrorState(textNameError)
        }
        return nameIsValid
    }

    /**
     * Checks only petBirthdate, not the label text, and shows the error whether or not anything
     * has focus.
     */
    private fun isBirthdateValid(): Boolean {
        var birthdateIsValid = true
        if (petBirthdate.length == 0) {
            showErrorState(clDateParent, textBirthdateError)
            birthdateIsValid = false
        } else {
            clDateParent.setBackgroundResource(R.drawable.background_et_input_disabled)
        }
        return birthdateIsValid
    }

    /**
     * Accepts text that exactly matches a name in either species list, or is exactly "Mixed Breed"
     * or "Unknown". Matching ignores the selected species, so a cat breed passes while dog is
     * chosen. Empty and unlisted text are both invalid, each with its own message shown only when
     * the field is unfocused. An unlisted "Labrador Mixed Breed" fails here even though
     * setPetBreed keeps it.
     */
    private fun isBreedValid(): Boolean {
        var breedIsValid = true
        if (!autocompletePetBreed.text.isNullOrEmpty()) {
            if (!(dogBreedsList + catBreedsList).contains(autocompletePetBreed.text.toString()) &&
              (autocompletePetBreed.text.toString() != "Mixed Breed") &&
              (autocompletePetBreed.text.toString() != "Unknown")) {
                breedIsValid = false
                if (!autocompletePetBreed.hasFocus()) {
                    textBreedError.text = resources.getString(R.string.error_breed_list)
                    showErrorState(autocompletePetBreed, textBreedError)
                }
            } else {
                autocompletePetBreed.setBackgroundResource(R.drawable.background_et_input_disabled)
                hideErrorState(textBreedError)
            }
        } else {
            if (!autocompletePetBreed.hasFocus()) {
                textBreedError.text = resources.getString(R.string.error_breed)
                showErrorState(autocompletePetBreed, textBreedError)
            }
            breedIsValid = false
        }
        return breedIsValid
    }

    /**
     * Checks presence only: any non-empty text passes, whatever number it holds.
     */
    private fun isWeightValid(): Boolean {
        var weightIsValid = true
        if (etPetWeight.editableText.isNullOrEmpty()) {
            if (!etPetWeight.hasFocus()) showErrorState(clWeightContainer, textWeightError)
            weightIsValid = false
        } else {
            clWeightContainer.setBackgroundResource(R.drawable.background_et_input_disabled)
            hideErrorState(textWeightError)
        }
        return weightIsValid
    }

    /**
     * A size is required only when editPet is a dog. With no editPet, or with a pet of another
     * species, the check passes.
     */
    private fun isBreedSizeValid(): Boolean {
        var breedSizeIsValid = true
        petViewModel.editPet.value?.let {
            if (it.isDog()) {
                if (textBreedSize.text.isNullOrEmpty()) {
                    breedSizeIsValid = false
                    if (!textBreedSize.hasFocus()) visible(textBreedSizeError)
                } else {
                    gone(textBreedSizeError)
                }
            } else {
                gone(textBreedSizeError)
            }
        }
        return breedSizeIsValid
    }

    /**
     * The end limit comes from DateUtils, and the validator disables every day after today.
     */
    private fun showDatePickerDialog(name: String) {
        val constraints = CalendarConstraints.Builder()
            .setEnd(DateUtils.setEndYearCalendarConstraint())
            .setValidator(DateValidatorPointBackward.now())
            .build()
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(constraints)
            .setTitleText(resources.getString(R.string.birthdate_prompt, name))
            .build()

        datePicker.show(
              parentFragmentManager,
              "DATE_PICKER"
            )

        datePicker.addOnPositiveButtonClickListener {
            val date = it.toGmtTime()
            // The picker's UTC millisecond selection goes through toGmtTime and is formatted in
            // English as full month name, two-digit day and four-digit year. That one string
            // becomes petBirthdate, the request birthday and the label.
            petBirthdate = SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(date)
            petViewModel.updateEditPetRequestBirthday(petBirthdate)
            textDate.text = petBirthdate
            validateFields()
        }
    }

    /**
     * Stores values from breed_sizes but labels the rows from breed_sizes_examples at the same
     * index, so the two arrays must line up entry by entry. The picker range is 0 to the last
     * breed_sizes index.
     */
    private fun showBreedSizePickerDialog(name: String) {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_breed_size_picker, null)

        val title = dialogView.findViewById<TextView>(R.id.textBreedTitle)
        title.text =
            resources.getString(
            R.string.breed_size_dialog_title, name
            )

        builder.setView(dialogView)
        val dialog = builder.create()
        // A transparent window background lets the dialog layout's own background and shape show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val numberPicker = dialogView.findViewById<NumberPicker>(R.id.breedSizePicker)
        numberPicker.apply {
            minValue = 0
            maxValue = numberPicker.resources.getStringArray(R.array.breed_sizes).lastIndex
            displayedValues = numberPicker.resources.getStringArray(R.array.breed_sizes_examples)
            // A non-empty size label preselects the row whose breed_sizes entry matches it.
            if (textBreedSize.text.count() > 0) {
                value = numberPicker
                    .resources
                    .getStringArray(R.array.breed_sizes)
                    .indexOf(textBreedSize.text)
            }
        }
        val doneButton = dialogView.findViewById<Button>(R.id.buttonDone)
        doneButton.setOnClickListener {
            // The isShowing check ignores taps once the dialog has been dismissed. The chosen
            // entry is written to both the request adult size and the label, then the form is
            // revalidated.
            if (dialog.isShowing) {
                val petBreedSize = resources
                    .getStringArray(R.array.breed_sizes)[numberPicker.value]
                petViewModel.updateEditPetRequestAdultSize(petBreedSize)
                textBreedSize.text = resources
                    .getStringArray(R.array.breed_sizes)[numberPicker.value]
                dialog.dismiss()
                validateFields()
            }
        }
        dialog.show()
    }

    /**
     * Acts only when breed data has been loaded and editPet's species is "dog". It looks up the
     * breed by exact name and writes its adult size to the request, or "" when the breed or size
     * is missing. The label gets the size through capitalizeWords. For cats nothing changes.
     */
    fun breedSelected(breedName: String) {
        petViewModel.petBreeds.value?.let { petBreedsOutcome ->
            if (petViewModel.editPet.value?.species == "dog") {
                val breed = petBreedsOutcome.data?.dogs?.find {
                      breed -> breed.name == breedName
                }
                val adultSize = breed?.adult_size
                petViewModel.updateEditPetRequestAdultSize(adultSize ?: "")
                textBreedSize.text = adultSize?.let { capitalizeWords(it) }

                validateFields()
            }
        }
    }

    /**
     * Reuses the breed size dialog layout and its picker, with the spayed_or_neutered entries
     * serving as both stored values and labels. The title names the pet and uses the wording for
     * the current sex field.
     */
    fun showSpayedNeuteredPickerDialog(petName: String) {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_breed_size_picker, null)

        val title = dialogView.findViewById<TextView>(R.id.textBreedTitle)
        title.text =
            resources.getString(
            R.string.pet_spayed_neutered_prompt,
            petName,
            spayedOrNeutered(sex)
            )

        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val numberPicker = dialogView.findViewById<NumberPicker>(R.id.breedSizePicker)
        numberPicker.apply {
            minValue = 0
            maxValue = numberPicker.resources.getStringArray(R.array.spayed_or_neutered).lastIndex
            displayedValues = numberPicker
                .resources
                .getStringArray(R.array.spayed_or_neutered)
            // A known spayedNeutered value, passed through capitalizeWords, preselects the
            // matching entry.
            if (spayedNeutered.count() > 0) {
                value = numberPicker
                    .resources
                    .getStringArray(R.array.spayed_or_neutered)
                    .indexOf(capitalizeWords(spayedNeutered))
            }
        }
        val doneButton = dialogView.findViewById<Button>(R.id.buttonDone)
        doneButton.setOnClickListener {
            if (dialog.isShowing) {
              // The chosen entry is lowercased, and only "yes" counts as true. Any other entry
              // stores false and shows the "Not " prefix.
              spayedNeutered = resources
                .getStringArray(R.array.spayed_or_neutered)[numberPicker.value].lowercase()
                petViewModel.updateEditPetRequestSpayedNeutered(spayedNeutered == "yes")
                textSpayedNeutered.text = "${if (spayedNeutered == "yes") "" else "Not "}${
                capitalizeWords(spayedOrNeutered(sex))
                }"
                dialog.dismiss()
                validateFields()
            }
        }
        dialog.show()
    }
}
