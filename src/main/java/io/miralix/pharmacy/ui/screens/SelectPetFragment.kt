/*
 * Shows the user's pets in a three-column grid for the pharmacy flow and lets them pick a pet or
 * add one. On each resume it observes the pet list and breed names from activity-shared view
 * models. Picking a pet stores it in PharmacyViewModel. If the pet is incomplete for the pharmacy
 * against the dog and cat breed lists, it opens the host's pet bottom sheet and navigates only
 * after updatePetJourney reports SUCCESS; otherwise it navigates at once. Adding a pet resets
 * addPharmacyPetJourney, opens the add-pet sheet, and on SUCCESS calls getPets and closes the
 * sheet. The host activity is cast to PharmacyActivity, so it must be one.
 */
package io.miralix.pharmacy.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.home.AddPet
import io.miralix.home.Pet
import io.miralix.home.PetV2
import io.miralix.pet.ui.PetViewModel
import io.miralix.pharmacy.segment.fireAddPetClicked
import io.miralix.pharmacy.segment.fireSelectPetClicked
import io.miralix.pharmacy.ui.OnPharmacyPetSelectedListener
import io.miralix.pharmacy.ui.PetPharmacyAdapter
import io.miralix.pharmacy.ui.PharmacyActivity
import io.miralix.pharmacy.ui.PharmacyViewModel
import io.miralix.user.UserViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SelectPetFragment : Fragment(), OnPharmacyPetSelectedListener {
    private lateinit var iconBack: ImageView
    private lateinit var rvPets: RecyclerView
    private lateinit var clAddPet: ConstraintLayout

    /**
     * Koin's sharedViewModel gives activity-scoped instances, so these journeys and pet values are
     * the same objects that PharmacyActivity and its bottom sheets see.
     */
    private val viewModel by sharedViewModel<PharmacyViewModel>()
    private val petViewModel by sharedViewModel<PetViewModel>()
    private val userViewModel by sharedViewModel<UserViewModel>()

    private val petPharmacyAdapter = PetPharmacyAdapter(this)
    /**
     * These breed lists stay empty until the petBreeds observer delivers SUCCESS. A pet picked
     * before then is checked against empty lists.
     */
    var dogBreedsList: List<String> = emptyList()
    var catBreedsList: List<String> = emptyList()

    companion object {
        fun newInstance(): SelectPetFragment {
            return SelectPetFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_store_layout, container, false)
        iconBack = view.findViewById(R.id.iconConfetti)
        rvPets = view.findViewById(R.id.scrollable)
        clAddPet = view.findViewById(R.id.clContainer)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setOnClickListeners()
    }

    override fun onResume() {
        super.onResume()

        viewModel.updatePetJourney.removeObservers(this)

        // Each observe helper first removes its earlier observers, so repeated resumes do not
        // stack duplicate callbacks.
        observePetListData()
    }

    override fun onPetSelected(pet: PetV2) {
        requireContext().fireSelectPetClicked(pet.id)

        viewModel.selectedPharmacyPet.value = pet
        viewModel.editPet.value = pet

        // On the incomplete branch, navigation waits for the update observer. handleUserNav runs
        // only once the sheet's update reports SUCCESS.
        if (!pet.isPharmacyComplete(dogBreedsList, catBreedsList)) {
            (activity as PharmacyActivity).togglePetBottomSheet()

            observeUpdateJourney()
        } else {
            handleUserNav()
        }
    }

    private fun handleUserNav() {
        // A null journey falls back to NEW_PRESCRIPTION_INTENT, so navigation still happens. Any
        // journey other than the two intents makes this method do nothing.
        val userJourney = viewModel.pharmacyUserJourney.value ?: NEW_PRESCRIPTION_INTENT

        if (userJourney == NEW_PRESCRIPTION_INTENT || userJourney == REFILL_PRESCRIPTION_INTENT) {
            if (userViewModel.userHasAddress()) {
                findNavController().navigate(R.id.action_successFragment_to_viewMedicalRecordsFragment)
            } else {
                // A user without an address takes the other action, with hasAddress set to false
                // in the arguments.
                val bundle = Bundle().apply { putBoolean("hasAddress", false) }
                findNavController().navigate(R.id.action_text, bundle)
            }
        }
    }

    override fun onAddPet() {
        requireContext().fireAddPetClicked(true)
        // LiveData replays its current value to a new observer. Resetting to uninitialized first
        // stops a SUCCESS or ERROR left over from an earlier add from firing straight away.
        viewModel.addPharmacyPetJourney.value = Outcome.unitialized("")

        (activity as PharmacyActivity).toggleAddPetBottomSheet()

        observeAddPharmacyPetJourney()
    }

    private fun setOnClickListeners() {
        iconBack.setOnClickListener { activity?.finish() }
    }

    private fun observeAddPharmacyPetJourney() {
        // Removing first means tapping add several times leaves only one observer, so SUCCESS
        // toggles the sheet once.
        viewModel.addPharmacyPetJourney.removeObservers(viewLifecycleOwner)
        viewModel.addPharmacyPetJourney.observe(viewLifecycleOwner){
            when (it.status) {
                Status.SUCCESS -> {
                    viewModel.getPets()

                    //This hides the add-pet bottom sheet
                    (activity as PharmacyActivity).toggleAddPetBottomSheet()
                    // Resetting after SUCCESS keeps a later re-observe from toggling the sheet
                    // again and calling getPets again.
                    viewModel.addPharmacyPetJourney.value = Outcome.unitialized("")
                }
                Status.ERROR -> {
                    Toast.makeText(requireContext(), "Something went wrong adding pet profile", Toast.LENGTH_LONG)
                        .show()
                }
                else -> {}
            }
        }
    }

    private fun setupRecyclerView() {
        rvPets.layoutManager = GridLayoutManager(requireContext(), 3)
        rvPets.adapter = petPharmacyAdapter
    }

    private fun observePetListData() {
        viewModel.petsList.removeObservers(this)
        petViewModel.petBreeds.removeObservers(viewLifecycleOwner)
        viewModel.petsList.observe(this) {
            when(it.status) {
                Status.SUCCESS -> {
                    val userPets = it.data

                    // When the list is null or empty, the add-pet container is shown instead. The
                    // adapter keeps whatever list it last held.
                    if (!userPets.isNullOrEmpty()) {
                        clAddPet.gone()

                        val petList = mutableListOf<Pet>()
                        // A null createdAt sorts as "", which puts such pets before any pet with a
                        // non-empty timestamp string.
                        petList.addAll(userPets.sortedBy { pet -> pet.createdAt ?: "" })

                        // Add an object of AddPet and pass it to the adapter.
                        petList.add(AddPet())

                        // The AddPet entry is appended after sorting, so the add tile is always
                        // the last cell of the grid.
                        petPharmacyAdapter.pets = petList
                    } else {
                        showEmptyPet()
                    }
                }
                else -> {}
            }
        }

        petViewModel.petBreeds.observe(viewLifecycleOwner) {
            when(it.status) {
                Status.SUCCESS -> {
                    // The `!!` throws if a SUCCESS outcome arrives with null data.
                    val data = it.data!!

                    dogBreedsList = data.dogs.map { dogBreed -> dogBreed.name }
                    catBreedsList = data.cats.map { catBreed -> catBreed.name }

                }
                Status.ERROR -> {
                    Toast.makeText(requireContext(), "petBreeds error", Toast.LENGTH_LONG)
                        .show()
                }
                else -> {}
            }
        }
    }

    private fun observeUpdateJourney() {
        viewModel.updatePetJourney.removeObservers(viewLifecycleOwner)
        // Reset before observing, for the same replay reason as the add journey, so only a fresh
        // update result closes the sheet and navigates.
        viewModel.updatePetJourney.value = Outcome.unitialized("")
        viewModel.updatePetJourney.observe(viewLifecycleOwner){
            when (it.status) {
                Status.SUCCESS -> {
                    viewModel.getPets()

                    //This hides the pet bottom sheet
                    (activity as PharmacyActivity).togglePetBottomSheet()
                    handleUserNav()
                }
                Status.ERROR -> {
                    Toast.makeText(requireContext(), "Something went wrong updating pet profile", Toast.LENGTH_LONG)
                        .show()
                }
                else -> {}
            }
        }
    }

    private fun showEmptyPet() {
        clAddPet.visible()

        // Runs the same steps as onAddPet: it logs the event, resets the journey, opens the
        // add-pet sheet and observes the result.
        clAddPet.setOnClickListener {
            requireContext().fireAddPetClicked(true)
            viewModel.addPharmacyPetJourney.value = Outcome.unitialized("")

            (activity as PharmacyActivity).toggleAddPetBottomSheet()

            observeAddPharmacyPetJourney()
        }
    }
}
