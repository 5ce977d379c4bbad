/*
 * Runs the breed step of an add-pet flow. It reads the pending pet request from a view model
 * shared across steps, fetches dog and cat breed lists, and offers them as suggestions in an
 * autocomplete field. Breeds arrive through the petBreeds observer, which fills the two name lists
 * that the text watcher and the keyboard Next action use for suggestions and exact matching. The
 * Next button is turned on or off by swapping its click listener. A confirmed breed is written
 * back to the request before navigating, to a size step for dogs and to a weight step for other
 * species.
 */
package io.miralix.pet.ui.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.segment.analytics.Analytics
import com.segment.analytics.Properties

import io.miralix.R
import io.miralix.common.hideKeyboard
import io.miralix.common.invisible
import io.miralix.common.toDp
import io.miralix.common.visible
import io.miralix.constants.AddPetSteps
import io.miralix.constants.Funnels
import io.miralix.constants.Views
import io.miralix.core.Status
import io.miralix.pet.segment.fireNextPetBreed
import io.miralix.pet.ui.PetBreedAdapter
import io.miralix.pet.ui.PetViewModel
import io.miralix.retrofit.AnalyticsInterface

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class AddPetBreedFragment : Fragment() {
    /**
     * Shared with the host activity through Koin, so addPetRequest carries the name and species
     * entered on earlier steps. Those are read here with !!, so the request must already be set
     * when this screen opens.
     */
    private val viewModel: PetViewModel by sharedViewModel()
    private lateinit var iconBack: ImageView
    private lateinit var textPetBreedTitle: TextView
    private lateinit var petBreedContainer: AutoCompleteTextView
    private lateinit var buttonNext: Button
    private lateinit var iconClear: ImageView
    private lateinit var nestedScrollContainer: NestedScrollView
    /**
     * Both lists stay empty until the petBreeds observer reports SUCCESS, so suggestions and exact
     * matching find nothing before then.
     */
    var dogBreedsList: List<String> = listOf()
    var catBreedsList: List<String> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Logged in onCreate, so the funnel step is recorded once per fragment instance and not
        // again when only the view is recreated.
        AnalyticsInterface.trackFunnelEvent(
            view = Views.AddPetBreed.value,
            funnelName = Funnels.AddPet.value,
            funnelStepIndex = 4,
            funnelStepName = AddPetSteps.Breed.value
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lateinit views bound here are used by every helper called from onViewCreated, so
        // those helpers must run after this method.
        val view = inflater.inflate(R.layout.fragment_add_pet_breed, container, false)
        iconBack = view.findViewById(R.id.iconBack)
        textPetBreedTitle = view.findViewById(R.id.textPetBreedTitle)
        petBreedContainer = view.findViewById(R.id.petBreedContainer)
        buttonNext = view.findViewById(R.id.buttonNext)
        iconClear = view.findViewById(R.id.iconClear)
        nestedScrollContainer = view.findViewById(R.id.nestedScrollContainer)
        return view
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is formatted with the lowercased species and the pet's name from the shared
        // request.
        textPetBreedTitle.text =
            resources.getString(
                R.string.add_pet_breed_title_new,
                viewModel.addPetRequest.value!!.species.lowercase(),
                viewModel.addPetRequest.value!!.name
            )
        setOnClickListeners()
        prepareEditTextTextWatcher()
        setupKeyboardListener()
        Analytics.with(requireActivity()).screen("pet_add_breed_screen", Properties())
        // Observers are registered before the fetch so the fetch result reaches setObservers.
        setObservers()
        viewModel.fetchPetBreeds()
    }

    private fun setObservers() {
            viewModel.petBreeds.observe(viewLifecycleOwner) {
                when (it.status) {
                    Status.SUCCESS -> {
                        dogBreedsList = it.data!!.dogs.map { breed -> breed.name }
                        catBreedsList = it.data!!.cats.map { breed -> breed.name }
                        // A breed already stored in the request is put back into the field.
                        // setText fires the text watcher, which disables Next, so enableDoneButton
                        // must come after it. A stored empty string leaves Next disabled.
                        if (viewModel.addPetRequest.value!!.breed != null){
                            if (viewModel.addPetRequest.value!!.breed?.isNotEmpty() == true){
                                petBreedContainer.setText(viewModel.addPetRequest.value?.breed)
                                enableDoneButton()
                            } else {
                                disableDoneButton()
                            }
                        } else {
                            // With no stored breed, any existing field text is accepted if it
                            // exactly equals a dog or cat name, or if it contains "Mixed Breed" or
                            // "Unknown" anywhere. For example, "Unknown mix" passes.
                            if (petBreedContainer.text.isNotEmpty()) {
                                if ((dogBreedsList + catBreedsList).contains(petBreedContainer.text.toString())
                                    || petBreedContainer.text.toString().contains("Mixed Breed")
                                    || petBreedContainer.text.toString().contains("Unknown")) {
                                    enableDoneButton()
                                } else {
                                    disableDoneButton()
                                }
                            } else {
                                disableDoneButton()
                            }
                        }
                    }
                    // Only SUCCESS and ERROR are acted on. Any other status leaves the screen
                    // unchanged.
                    Status.ERROR -> {
                        Toast.makeText(requireContext(),  "petBreeds error", Toast.LENGTH_LONG).show()
                    }
                    else -> {}
                }
            }
        }

    override fun onPause() {
        super.onPause()
        // Pending analytics work is cleared each time the fragment pauses.
        AnalyticsInterface.clearDisposables()
    }

    private fun setupKeyboardListener() {
        KeyboardVisibilityEvent.setEventListener(
            requireActivity(),
            viewLifecycleOwner,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    if (isOpen) {
                        // The cast requires the button's layout params to be margin params. With
                        // the keyboard open, the bottom margin shrinks to 8dp and the content
                        // scrolls to the bottom so the field and button stay visible. When it
                        // closes, the margin goes back to 72dp.
                        val params: ViewGroup.MarginLayoutParams = buttonNext.layoutParams as ViewGroup.MarginLayoutParams
                        params.setMargins(toDp(20), 0, toDp(20), toDp(8))
                        buttonNext.layoutParams = params
                        nestedScrollContainer.smoothScrollTo(
                            0,
                            nestedScrollContainer.bottom
                        )
                    } else {
                        val params: ViewGroup.MarginLayoutParams = buttonNext.layoutParams as ViewGroup.MarginLayoutParams
                        params.setMargins(toDp(20), 0, toDp(20), toDp(72))
                        buttonNext.layoutParams = params
                    }
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                // Up/Home goes through the activity's back handling, the same as iconBack.
                activity?.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Suppress("DEPRECATION")
    private fun prepareEditTextTextWatcher() {
        val breedTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Every non-empty edit disables Next. Typing a full name by hand does not re-enable
            // it; only a suggestion click, an exact match on IME Next, or the observer path does.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    iconClear.visible()
                    disableDoneButton()
                    enableInput()
                    // The species match is case-sensitive. "dog" uses dog names, "cat" uses cat
                    // names, and any other value offers both lists together.
                    val breedList =
                        when(viewModel.addPetRequest.value!!.species){
                            "dog" -> dogBreedsList
                            "cat" -> catBreedsList
                            else -> dogBreedsList + catBreedsList
                        }
                    // A new adapter over the whole list is built and attached on every keystroke.
                    // Filtering is left to the adapter, and it starts after one character because
                    // of the threshold set below.
                    val breedAdapter = PetBreedAdapter(requireContext(), R.layout.address_prediction_item, breedList)
                    petBreedContainer.setAdapter(breedAdapter)
                    // This listener is replaced on each edit. On a click it re-enables Next and
                    // passes s.toString(), evaluated at click time, to breedSelected.
                    petBreedContainer.setOnItemClickListener { _, _, _, _ ->
                            enableDoneButton()
                            breedSelected(s.toString())
                    }
                    breedAdapter.notifyDataSetChanged()
                } else {
                    disableDoneButton()
                    disableInput()
                    iconClear.invisible()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        petBreedContainer.addTextChangedListener(breedTextWatcher)
        petBreedContainer.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // On IME Next, the typed text is compared case-insensitively against the
                    // species list, and the list's own spelling is kept. For example, "beagle"
                    // matches "Beagle", which is then stored. With no match, only the keyboard is
                    // hidden.
                    val breedList = when(viewModel.addPetRequest.value!!.species){
                        "dog" -> dogBreedsList
                        "cat" -> catBreedsList
                        else -> dogBreedsList + catBreedsList
                    }
                    val exactMatch = breedList.find {
                        petBreedContainer.text.toString().lowercase() == it.lowercase()
                    }
                    if (exactMatch != null) {
                            breedSelected(exactMatch)
                            // The host activity must be a PetActivity, or this cast throws.
                            if ((activity as PetActivity).isPostSignUp) {
                                requireContext().fireNextPetBreed(exactMatch)
                            }
                            viewModel.updatePetRequestBreed(exactMatch)
                            navigateToNextStep()
                    }
                hideKeyboard(view)
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(view)
            }
            // Returning false lets the default editor-action handling still run.
            false
        }
        // Suggestions drop down after the first typed character.
        petBreedContainer.threshold = 1
        // Focus only swaps the field background between its enabled and disabled drawables.
        petBreedContainer.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                enableInput()
            } else {
                disableInput()
            }
        }
    }

    private fun disableInput() {
        petBreedContainer.background =
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.background_et_input_disabled
            )
    }

    private fun enableInput() {
        petBreedContainer.background =
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.background_et_input_enable
            )
    }

    private fun enableDoneButton() {
        buttonNext.isEnabled = true
        // The breed is read from the field when the button is clicked, not when it is enabled. It
        // is saved to the request before navigating.
        buttonNext.setOnClickListener {
            if ((activity as PetActivity).isPostSignUp) {
                requireContext().fireNextPetBreed(petBreedContainer.text.toString())
            }
            viewModel.updatePetRequestBreed(petBreedContainer.text.toString())
                navigateToNextStep()
        }
    }

    private fun disableDoneButton() {
        buttonNext.isEnabled = false
        // Replacing the listener with an empty one means a click does nothing even if the button
        // gets re-enabled elsewhere.
        buttonNext.setOnClickListener {}
    }

    private fun setOnClickListeners() {
        iconBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        iconClear.setOnClickListener {
            // Clearing the text also fires the watcher's empty branch, which disables Next and
            // sets the disabled background.
            petBreedContainer.setText("")
            disableDoneButton()
            iconClear.invisible()
        }
        petBreedContainer.setOnClickListener {
            nestedScrollContainer.smoothScrollTo(
                0,
                nestedScrollContainer.bottom
            )
        }
    }

    private fun breedSelected(breedName: String){
        // Only dogs get an adult size. The lookup is an exact, case-sensitive name match in the
        // fetched dog list. If the breed has no size or is not found, an empty string is stored so
        // an earlier size does not remain. For other species the size is left unchanged.
        if (viewModel.addPetRequest.value?.species == "dog"){
            val adultSize = viewModel.petBreeds.value?.data?.dogs?.find { it.name == breedName }?.adult_size
            if (!adultSize.isNullOrEmpty()){
                viewModel.updatePetRequestAdultSize(adultSize)
            } else {
                viewModel.updatePetRequestAdultSize("")
            }
        }
    }

    private fun navigateToNextStep() {
        // Dogs go on to the size step. Every other species skips it and goes straight to the
        // weight step.
        if (viewModel.addPetRequest.value?.species == "dog"){
            findNavController().navigate(R.id.action_addPetBreedFragment_to_addPetBreedSizeFragment)
        } else {
            findNavController().navigate(R.id.action_addPetBreedFragment_to_addPetWeightFragment)
        }
    }
}
