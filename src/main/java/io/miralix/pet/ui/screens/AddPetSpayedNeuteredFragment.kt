/*
 * Shows one step of the add-pet flow where the user answers whether the pet is spayed or neutered:
 * yes, no, or not sure. It reads and updates the add-pet request held in a view model shared with
 * the other steps. Tapping an option first subscribes to that request and then asks the view model
 * to update it, so the highlighted option and the Next button follow the stored value rather than
 * the tap itself. Views are looked up in onCreateView and must exist before onViewCreated titles
 * the screen and wires the listeners.
 */
package io.miralix.pet.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.common.pronoun
import io.miralix.common.spayedOrNeutered
import io.miralix.common.textColor
import io.miralix.constants.AddPetSteps
import io.miralix.constants.Funnels
import io.miralix.constants.Views
import io.miralix.pet.ui.PetViewModel
import io.miralix.retrofit.AnalyticsInterface
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddPetSpayedNeuteredFragment : Fragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the request built by earlier
     * add-pet screens is the same instance read here.
     */
    private val viewModel by sharedViewModel<PetViewModel>()

    private lateinit var nestedScrollContainer: NestedScrollView
    private lateinit var textPetSpayedNeuteredTitle: TextView

    private lateinit var clYesContainer: ConstraintLayout
    private lateinit var clNoContainer: ConstraintLayout
    private lateinit var clNotSureContainer: ConstraintLayout

    private lateinit var iconNoSelected: ImageView
    private lateinit var iconYesSelected: ImageView
    private lateinit var iconNotSureSelected: ImageView

    private lateinit var textNo: TextView
    private lateinit var textYes: TextView
    private lateinit var textNotSure: TextView

    private lateinit var iconBack: ImageView
    private lateinit var buttonNext: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Runs in onCreate, so the funnel step is logged once per fragment instance, not again
        // when only the view is recreated.
        AnalyticsInterface.trackFunnelEvent(
            Views.AddPetSpayedNeutered.value,
            Funnels.AddPet.value,
            STEP_7,
            AddPetSteps.SpayedNeutered.value
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_add_pet_spayed_neutered, container, false)

        textPetSpayedNeuteredTitle =
            view.findViewById(R.id.textPetSpayedNeuteredTitle)

        clYesContainer = view.findViewById(R.id.clYesContainer)
        clNoContainer = view.findViewById(R.id.clNoContainer)
        clNotSureContainer = view.findViewById(R.id.clNotSureContainer)

        iconNoSelected = view.findViewById(R.id.iconNoSelected)
        iconYesSelected = view.findViewById(R.id.iconYesSelected)
        iconNotSureSelected = view.findViewById(R.id.iconNotSureSelected)

        textNo = view.findViewById(R.id.textNo)
        textYes = view.findViewById(R.id.textYes)
        textNotSure = view.findViewById(R.id.textNotSure)

        iconBack = view.findViewById(R.id.iconBack)
        buttonNext = view.findViewById(R.id.buttonNext)

        nestedScrollContainer = view.findViewById(R.id.nestedScrollContainer)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires addPetRequest to already hold a value, set by an earlier step; otherwise the !!
        // throws when the view is created.
        textPetSpayedNeuteredTitle.text = resources.getString(
            R.string.add_pet_spayed_neutered_title,
            viewModel.addPetRequest.value!!.sex.pronoun(),
            viewModel.addPetRequest.value!!.sex.spayedOrNeutered()
        )

        setOnClickListeners()

        // Logged on every view creation, so returning to this step from the back stack sends
        // another screen event.
        Analytics.with(requireActivity()).screen("pet_add_spayed_neutered_screen", Properties())
    }

    /**
     * Each option follows the same order: subscribe, then update, so the observer receives the
     * value the view model stores.
     */
    private fun setOnClickListeners() {
        iconBack.setOnClickListener {
            activity?.onBackPressed()
        }

        clYesContainer.setOnClickListener {
            // Registering before the update means the new value reaches this observer and restyles
            // the options; each tap adds one more observer for the current view lifecycle.
            observeCreatePetRequest()
            viewModel.updatePetRequestSpayedNeutered(OPTION_YES)
        }

        clNoContainer.setOnClickListener {
            observeCreatePetRequest()
            viewModel.updatePetRequestSpayedNeutered(OPTION_NO)
        }

        clNotSureContainer.setOnClickListener {
            observeCreatePetRequest()
            viewModel.updatePetRequestSpayedNeutered(OPTION_NOT_SURE)
        }
    }

    /**
     * Styles the No row as selected (enabled background, filled circle, dark text) or cleared
     * (disabled background, empty circle, light text).
     */
    private fun toggleNoOption(enabled: Boolean) {
        if (enabled) {
            clNoContainer.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.background_gender_enabled)
            iconNoSelected.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_circle_selected)
            )
            textNo.setTextColor(requireContext().textColor(R.color.text_dark))
        } else {
            clNoContainer.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.background_gender_disabled)
            iconNoSelected.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_circle_unselected)
            )
            textNo.setTextColor(requireContext().textColor(R.color.text_light))
        }
    }

    /**
     * Same styling as toggleNoOption, applied to the Yes row.
     */
    private fun toggleYesOption(enabled: Boolean) {
        if (enabled) {
            clYesContainer.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.background_gender_enabled)
            iconYesSelected.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_circle_selected)
            )
            textYes.setTextColor(requireContext().textColor(R.color.text_dark))
        } else {
            clYesContainer.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.background_gender_disabled)
            iconYesSelected.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_circle_unselected)
            )
            textYes.setTextColor(requireContext().textColor(R.color.text_light))
        }
    }

    /**
     * Same styling as toggleNoOption, applied to the Not sure row.
     */
    private fun toggleNotSureOption(enabled: Boolean) {
        if (enabled) {
            clNotSureContainer.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.background_gender_enabled)
            iconNotSureSelected.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_circle_selected)
            )
            textNotSure.setTextColor(requireContext().textColor(R.color.text_dark))
        } else {
            clNotSureContainer.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.background_gender_disabled)
            iconNotSureSelected.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_circle_unselected)
            )
            textNotSure.setTextColor(requireContext().textColor(R.color.text_light))
        }
    }

    /**
     * Selects exactly one row and clears the other two, so only one answer ever looks chosen; a
     * string matching none of the three constants changes nothing.
     */
    private fun toggleOptions(option: String) {
        when (option) {
            OPTION_NO -> {
                toggleNoOption(true)
                toggleYesOption(false)
                toggleNotSureOption(false)
            }
            OPTION_YES -> {
                toggleYesOption(true)
                toggleNoOption(false)
                toggleNotSureOption(false)
            }
            OPTION_NOT_SURE -> {
                toggleNotSureOption(true)
                toggleNoOption(false)
                toggleYesOption(false)
            }
        }
    }

    /**
     * Maps the request's nullable spayed_or_neutered flag to a row, e.g. false selects No and
     * enables Next; null is shown as Not sure rather than as no answer.
     */
    private fun observeCreatePetRequest() {
        // Bound to viewLifecycleOwner, so these observers are removed when the view is destroyed,
        // and a newly added one is also handed the current value.
        viewModel.addPetRequest.observe(viewLifecycleOwner, { updatedPet ->
            when {
                updatedPet.spayed_or_neutered == true -> {
                    toggleOptions(OPTION_YES)
                    enableDoneButton()
                }
                updatedPet.spayed_or_neutered == false -> {
                    toggleOptions(OPTION_NO)
                    enableDoneButton()
                }
                updatedPet.spayed_or_neutered == null -> {
                    toggleOptions(OPTION_NOT_SURE)
                    enableDoneButton()
                }
                else -> {
                    disableDoneButton()
                }
            }
        })
    }

    /**
     * Enables Next and sets it to navigate to the image step through the navigation graph action.
     */
    private fun enableDoneButton() {
        buttonNext.isEnabled = true
        buttonNext.setOnClickListener {
            findNavController().navigate(R.id.action_addPetSpayedNeuteredFragment_to_addPetImageFragment)
        }
    }

    /**
     * Clicks are not delivered while isEnabled is false, so the listener set here acts only after
     * the button is enabled again.
     */
    private fun disableDoneButton() {
        buttonNext.isEnabled = false
        buttonNext.setOnClickListener {
            findNavController().navigate(R.id.action_addPetSpayedNeuteredFragment_to_addPetImageFragment)
        }
    }
}
