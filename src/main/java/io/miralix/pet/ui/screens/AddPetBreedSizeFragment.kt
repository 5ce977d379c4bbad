/*
 * Runs the adult-size step of the add-pet flow and keeps its text and choice in the
 * activity-scoped PetViewModel. onCreateView binds the views, then onViewCreated calls setView and
 * then setOnClickListeners, so both can use bound views. setView fills the title and prompt from
 * addPetRequest. Tapping the size row opens a NumberPicker dialog, and its Done button writes the
 * choice to the edit request and to the label. Next then copies the label, lowercased, into the
 * add request and navigates to the weight step.
 */
package io.miralix.pet.ui.screens

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.segment.analytics.Analytics
import com.segment.analytics.Properties

import io.miralix.R
import io.miralix.common.capitalizeWords
import io.miralix.common.pronoun
import io.miralix.common.pronounPossessive
import io.miralix.constants.AddPetSteps
import io.miralix.constants.Funnels
import io.miralix.constants.Views
import io.miralix.pet.ui.PetViewModel
import io.miralix.retrofit.AnalyticsInterface

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddPetBreedSizeFragment : Fragment() {
    private lateinit var textPetBreedSizeTitle: TextView
    private lateinit var textPetBreedSizePrompt: TextView
    private lateinit var textBreedSize: TextView
    private lateinit var clBreedSize: ConstraintLayout
    private lateinit var buttonNext: Button
    private lateinit var nestedScrollContainer: NestedScrollView
    private lateinit var iconBack: ImageView
    /**
     * Koin's sharedViewModel scopes the PetViewModel to the activity, so earlier add-pet screens
     * and this one read and write the same requests.
     */
    private val viewModel: PetViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected would not receive the toolbar's home item.
        setHasOptionsMenu(true)
        // Reports funnel step 5 each time the fragment is created, including after recreation.
        AnalyticsInterface.trackFunnelEvent(
            Views.AddPetBreedSize.value,
            Funnels.AddPet.value,
            STEP_5,
            AddPetSteps.BreedSize.value
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_add_pet_breed_size, container, false)
        iconBack = view.findViewById(R.id.iconBack)
        textPetBreedSizeTitle = view.findViewById(R.id.textPetBreedSizeTitle)
        textPetBreedSizePrompt = view.findViewById(R.id.textBreedSizePrompt)
        textBreedSize = view.findViewById(R.id.textBreedSize)
        clBreedSize = view.findViewById(R.id.clBreedSize)
        buttonNext = view.findViewById(R.id.buttonNext)
        nestedScrollContainer = view.findViewById(R.id.nestedScrollContainer)


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setView()
        setOnClickListeners()
        Analytics.with(requireActivity()).screen("pet_add_adult_size_screen", Properties())
    }

    override fun onPause() {
        super.onPause()

        AnalyticsInterface.clearDisposables()
    }

    /**
     * The picker's values are indexes into breed_sizes, but it shows labels from
     * breed_sizes_examples, so the two arrays must line up by index. With four sizes, the range is
     * 0..3.
     */
    private fun showBreedSizePickerDialog(name: String) {
        val builder =
            AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_breed_size_picker, null)
        val textBreedTitle = dialogLayout.findViewById<TextView>(R.id.textBreedTitle)
        builder.setView(dialogLayout)
        val dialog = builder.create()
        textBreedTitle.text = resources.getString(R.string.breed_size_dialog_title, name)

        // A transparent window lets the inflated layout's own background shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val numberPicker = dialogLayout.findViewById<NumberPicker>(R.id.breedSizePicker)
        numberPicker.minValue = 0
        numberPicker.maxValue = numberPicker.resources.getStringArray(R.array.breed_sizes).lastIndex
        numberPicker.displayedValues = numberPicker.resources.getStringArray(R.array.breed_sizes_examples)
        val breedSize = textBreedSize.text
        // This preselects the size already on the label, so reopening the dialog shows the last
        // choice. An empty label leaves the picker at index 0.
        if (breedSize.isNotEmpty()) {
            numberPicker.value = numberPicker.resources.getStringArray(R.array.breed_sizes)
                .indexOf(textBreedSize.text)
        }
        val buttonDone = dialogLayout.findViewById<Button>(R.id.buttonDone)
        buttonDone.setOnClickListener {
            // Ignores taps that arrive after the dialog is already dismissed.
            if (dialog.isShowing) {
                val breedSize = resources.getStringArray(R.array.breed_sizes)[numberPicker.value]
                // At this point the choice goes only to the edit request. The add request is
                // updated later, when Next is pressed.
                viewModel.updateEditPetRequestAdultSize(breedSize)
                textBreedSize.text = resources.getStringArray(R.array.breed_sizes)[numberPicker.value]
                enableDoneButton()
                dialog.dismiss()
            }
        }

        dialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * If the request already has a non-empty adult_size, for example when returning to this step,
     * the prompt names the pet, breed, pronouns and lowercased size, and Next is enabled at once.
     * Otherwise generic strings are shown and Next stays disabled until a size is picked.
     */
    private fun setView() {
        val addPet = viewModel.addPetRequest.value
        val adultSize = addPet?.adult_size

        if (addPet != null && adultSize != null && adultSize.isNotEmpty()) {
            textPetBreedSizeTitle.text =
                resources.getString(R.string.add_pet_breed_size_title_breed_selected, addPet.sex.pronounPossessive())
            textPetBreedSizePrompt.text = resources.getString(
                R.string.add_pet_breed_size_prompt_breed_selected,
                addPet.name,
                addPet.breed?.capitalizeWords(),
                addPet.sex.pronounPossessive(),
                adultSize.lowercase(),
                addPet.sex.pronoun(),
                addPet.breed?.capitalizeWords(),
                addPet.name
            )
            // A stored "medium" is shown as "Medium"; the picker preselects by comparing this
            // label with the breed_sizes entries.
            textBreedSize.text = adultSize.capitalizeWords()
            enableDoneButton()
        } else {
            textPetBreedSizeTitle.text =
                resources.getString(R.string.add_pet_breed_size_title, addPet?.sex?.pronounPossessive())
            textPetBreedSizePrompt.text = resources.getString(
                R.string.add_pet_breed_size_prompt,
                addPet?.name,
                addPet?.sex?.pronoun()
            )
            disableDoneButton()
        }
    }

    /**
     * The listener reads the label at click time, so a later pick in the dialog is the one that is
     * saved. For example, "Large" is stored as "large".
     */
    private fun enableDoneButton() {
        buttonNext.isEnabled = true
        buttonNext.setOnClickListener {
            val breedSize = textBreedSize.text.toString().lowercase()
            viewModel.updatePetRequestAdultSize(breedSize)
            findNavController().navigate(R.id.action_addPetBreedSizeFragment_to_addPetWeightFragment)
        }
    }

    private fun disableDoneButton() {
        buttonNext.isEnabled = false
        // Replacing the listener with a no-op drops any navigation listener set by an earlier call
        // to enableDoneButton.
        buttonNext.setOnClickListener { }
    }

    private fun setOnClickListeners() {
        iconBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        clBreedSize.setOnClickListener {
            // Scrolls to the bottom before opening the dialog. If the request has no name, the tap
            // only scrolls.
            nestedScrollContainer.smoothScrollTo(0, nestedScrollContainer.bottom)
            viewModel.addPetRequest.value?.name?.let { name -> showBreedSizePickerDialog(name) }
        }
    }
}
