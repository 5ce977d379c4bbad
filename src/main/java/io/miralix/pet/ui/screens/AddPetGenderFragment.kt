/*
 * Lets the user choose male or female for a pet being added, and stores the choice in a
 * PetViewModel shared with the host activity. Clicks on either container only write the gender
 * into the view model. The observer registered in onResume does all the restyling: it marks one
 * container as selected and turns the next button on or off from request.sex. The observer is
 * removed in onPause, so it reacts only while the screen is resumed. Next moves to the birthdate
 * step, first firing an extra event when the host activity reports a post-sign-up flow.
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
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.segment.analytics.Analytics
import com.segment.analytics.Properties

import io.miralix.R
import io.miralix.common.textColor
import io.miralix.constants.AddPetSteps
import io.miralix.constants.Funnels
import io.miralix.constants.Views
import io.miralix.pet.data.CreatePetRequest
import io.miralix.pet.segment.fireNextPetGender
import io.miralix.pet.ui.PetViewModel
import io.miralix.retrofit.AnalyticsInterface

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * These are the values written into the request's sex field; the observer compares sex only with
 * GENDER_MALE, so any other non-empty value shows female as selected.
 */
const val GENDER_MALE = "male"
const val GENDER_FEMALE = "female"

class AddPetGenderFragment : Fragment() {

    /**
     * sharedViewModel scopes the view model to the host activity, so addPetRequest carries what
     * earlier steps entered (the name used in the title) and keeps the chosen gender across steps.
     */
    private val viewModel: PetViewModel by sharedViewModel()

    private lateinit var iconBack: ImageView
    private lateinit var buttonNext: Button
    private lateinit var textPetGenderTitle: TextView
    private lateinit var clFemaleContainer: ConstraintLayout
    private lateinit var clMaleContainer: ConstraintLayout
    private lateinit var iconFemaleSelected: ImageView
    private lateinit var iconMaleSelected: ImageView
    private lateinit var textFemale: TextView
    private lateinit var textMale: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Reported as step 5 of the add-pet funnel; it is sent from onCreate, so once per fragment
        // instance rather than each time the view is rebuilt.
        AnalyticsInterface.trackFunnelEvent(
            Views.AddPetSex.value,
            Funnels.AddPet.value,
            5,
            AddPetSteps.Sex.value
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_add_pet_gender, container, false)

        iconBack = root.findViewById(R.id.iconBack)
        buttonNext = root.findViewById(R.id.buttonNext)
        textPetGenderTitle = root.findViewById(R.id.textPetGenderTitle)
        clFemaleContainer = root.findViewById(R.id.clFemaleContainer)
        clMaleContainer = root.findViewById(R.id.clMaleContainer)
        iconFemaleSelected = root.findViewById(R.id.iconFemaleSelected)
        iconMaleSelected = root.findViewById(R.id.iconMaleSelected)
        textFemale = root.findViewById(R.id.textFemale)
        textMale = root.findViewById(R.id.textMale)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires addPetRequest to already hold a value; the !! throws if this screen is reached
        // before the request was set.
        textPetGenderTitle.text = resources.getString(
            R.string.add_pet_gender,
            viewModel.addPetRequest.value!!.name
        )

        setOnClickListeners()

        Analytics.with(requireActivity()).screen("pet_add_gender_screen", Properties())
    }

    override fun onPause() {
        super.onPause()

        AnalyticsInterface.clearDisposables()
        // onResume adds a fresh observer each time, so removing them here keeps observers from
        // piling up across pause and resume cycles.
        viewModel.addPetRequest.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()

        // LiveData hands the current value to a newly active observer, so returning to the screen
        // re-applies an existing selection and button state.
        observeCreatePetRequest()
    }

    /**
     * Clicks only update the view model; the visual change arrives through the observer, which
     * keeps the styling driven by the request state alone.
     */
    private fun setOnClickListeners() {
        iconBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        clFemaleContainer.setOnClickListener {
            viewModel.updatePetRequestGender(GENDER_FEMALE)
        }

        clMaleContainer.setOnClickListener {
            viewModel.updatePetRequestGender(GENDER_MALE)
        }
    }

    /**
     * Each enable/disable helper sets one container's background, check icon and label colour; the
     * observer always pairs one disable with the opposite enable, so only one gender looks
     * selected.
     */
    private fun disableMale() {
        clMaleContainer.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.background_gender_disabled
        )

        iconMaleSelected.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_circle_unselected)
        )
        textMale.setTextColor(textColor(requireContext(), R.color.text_light))
    }

    private fun enableFemale() {
        clFemaleContainer.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.background_gender_enabled
        )

        iconFemaleSelected.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_circle_selected)
        )
        textFemale.setTextColor(textColor(requireContext(), R.color.text_dark))
    }

    private fun disableFemale() {
        clFemaleContainer.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.background_gender_disabled
        )

        iconFemaleSelected.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_circle_unselected)
        )
        textFemale.setTextColor(textColor(requireContext(), R.color.text_light))
    }

    private fun enableMale() {
        clMaleContainer.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.background_gender_enabled
        )

        iconMaleSelected.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_circle_selected)
        )
        textMale.setTextColor(textColor(requireContext(), R.color.text_dark))
    }

    /**
     * Runs on every non-empty observer update; the listener reads sex when clicked, so it reports
     * the latest choice.
     */
    private fun enableDoneButton() {
        buttonNext.isEnabled = true
        buttonNext.setOnClickListener {

            // Assumes the host activity is PetActivity; the cast throws for any other host.
            if ((activity as PetActivity).isPostSignUp) {
                requireContext().fireNextPetGender(viewModel.addPetRequest.value!!.sex)
            }

            findNavController().navigate(R.id.action_addPetGenderFragment_to_addPetBirthdateFragment)
        }
    }

    private fun disableDoneButton() {
        buttonNext.isEnabled = false
        // The empty listener replaces the navigating one, so a click while disabled does nothing.
        buttonNext.setOnClickListener { }
    }

    private fun observeCreatePetRequest() {
        // Cases: empty sex disables next and leaves both containers as they were; "male" selects
        // male; "female" or any other value selects female.
        viewModel.addPetRequest.observe(this, { request: CreatePetRequest ->
            if (request.sex.isNotEmpty()) {
                if (request.sex == GENDER_MALE) {
                    disableFemale()
                    enableMale()
                } else {
                    disableMale()
                    enableFemale()
                }

                enableDoneButton()
            } else {
                disableDoneButton()
            }
        })
    }
}
