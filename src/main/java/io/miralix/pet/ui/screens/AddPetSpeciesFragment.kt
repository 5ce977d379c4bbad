/*
 * Runs the species step of adding a pet, where the user picks cat or dog and then moves on to the
 * gender step. onCreateView binds the views. onViewCreated then fills the title from the pending
 * request in the activity-scoped PetViewModel and makes this fragment the click listener of both
 * species views. A click writes the species into the view model, and the observer added in
 * onResume reacts to each change of addPetRequest: it highlights the matching view and enables the
 * next button, or disables the button while species is empty.
 */
package io.miralix.pet.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.constants.AddPetSteps
import io.miralix.constants.Funnels
import io.miralix.constants.Views
import io.miralix.pet.segment.fireNextPetSpecies
import io.miralix.pet.ui.PetViewModel
import io.miralix.pet.ui.SpeciesCompoundView
import io.miralix.retrofit.AnalyticsInterface
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddPetSpeciesFragment:
    Fragment(),
    SpeciesCompoundView.OnSpeciesClickListener {

    private lateinit var buttonNext: Button
    private lateinit var textPetNameTitle: TextView
    private lateinit var speciesCat: SpeciesCompoundView
    private lateinit var speciesDog: SpeciesCompoundView
    private lateinit var iconBack: ImageView

    private val viewModel: PetViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Logged as step 3 of the add-pet funnel once per fragment creation, not on each view
        // recreation.
        AnalyticsInterface.trackFunnelEvent(Views.AddPetType.value, Funnels.AddPet.value, 3, AddPetSteps.Type.value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_add_pet_species, container, false)

        textPetNameTitle = view.findViewById(R.id.textPetNameTitle)
        speciesCat = view.findViewById(R.id.speciesCat)
        speciesDog = view.findViewById(R.id.speciesDog)
        iconBack = view.findViewById(R.id.iconBack)
        buttonNext = view.findViewById(R.id.buttonNext)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires addPetRequest to already hold a value; if it is null, the !! throws.
        textPetNameTitle.text = resources.getString(R.string.add_pet_species, viewModel.addPetRequest.value!!.name)

        setOnClickListener()
        initializeSpeciesViews()

        Analytics.with(requireActivity()).screen("pet_add_species_screen", Properties())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; observeCreatePetRequest clears earlier observers before adding a
        // new one.
        observeCreatePetRequest()
    }

    /**
     * Updates the highlight at once, then stores the choice. The stored value reaches the
     * observer, which applies the same highlight again and enables the next button. Any value
     * other than SPECIES_CAT counts as dog here.
     */
    override fun onSpeciesClicked(species: String) {
        if (species == SPECIES_CAT) {
            speciesCat.enable()
            speciesDog.disable()
        } else {
            speciesDog.enable()
            speciesCat.disable()
        }
        viewModel.updateNewPetSpecies(species)
    }

    private fun initializeSpeciesViews() {
        speciesCat.initialize(species = SPECIES_CAT, onSpeciesClickListener = this)
        speciesDog.initialize(species = SPECIES_DOG, onSpeciesClickListener = this)
    }

    private fun setOnClickListener() {
        iconBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun enableDoneButton() {
        buttonNext.isEnabled = true
        buttonNext.setOnClickListener {
            // The cast throws if the host is not a PetActivity; the event fires only when its
            // isPostSignUp flag is set.
            if ((activity as PetActivity).isPostSignUp) {
                requireContext().fireNextPetSpecies(viewModel.addPetRequest.value!!.species)
            }
            findNavController().navigate(R.id.action_addPetSpeciesFragment_to_addPetGenderFragment)
        }
    }

    private fun disableDoneButton() {
        buttonNext.isEnabled = false
        // The empty listener replaces the navigation action that enableDoneButton attached.
        buttonNext.setOnClickListener {  }
    }

    private fun observeCreatePetRequest() {
        // Without this, each resume would stack another observer on the same owner.
        viewModel.addPetRequest.removeObservers(this)
        viewModel.addPetRequest.observe(this, Observer { addPetRequest ->
            if (addPetRequest.species.isNotEmpty()) {
                // Dog is checked first, so any other non-empty value highlights cat, the reverse
                // of the default in onSpeciesClicked.
                if (addPetRequest.species == SPECIES_DOG) {
                    speciesDog.enable()
                    speciesCat.disable()
                } else {
                    speciesCat.enable()
                    speciesDog.disable()
                }
                enableDoneButton()
            } else {
                disableDoneButton()
            }
        })
    }
}
