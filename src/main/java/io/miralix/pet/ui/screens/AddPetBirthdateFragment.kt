/*
 * Collects a pet's birthdate as one step of the add-pet flow, working on a request held in a view
 * model shared with the host activity. The view starts with Next disabled; picking a date in the
 * Material date picker, or returning to a request that already has a birthdate, fills the date
 * text and enables Next. Pressing Next turns the display text into a timestamp, stores it on the
 * shared request, fires a post-signup event when needed and navigates to the breed step.
 */
package io.miralix.pet.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.common.pronoun
import io.miralix.constants.AddPetSteps
import io.miralix.constants.Funnels
import io.miralix.constants.Views
import io.miralix.pet.segment.fireNextPetBirthdate
import io.miralix.pet.ui.PetViewModel
import io.miralix.retrofit.AnalyticsInterface
import io.miralix.utils.DateUtils
import io.miralix.utils.middleEndianFormatToTimestamp
import io.miralix.utils.toGmtTime
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class AddPetBirthdateFragment : Fragment() {
    private lateinit var iconBack: ImageView
    private lateinit var buttonNext: Button
    private lateinit var textDate: TextView
    private lateinit var clDateParent: ConstraintLayout
    private lateinit var textPetBirthdayTitle: TextView
    /**
     * Scoped to the host activity, so every add-pet step reads and writes the same request object.
     */
    private val viewModel: PetViewModel by sharedViewModel(from = { (activity as ViewModelStoreOwner) })
    /**
     * Date as shown on screen, such as "March 05, 2021"; it becomes a timestamp only when Next is
     * pressed.
     */
    private var petBirthdate: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
        // Runs in onCreate, so the funnel step is logged when the fragment is created, not each
        // time its view is rebuilt from the back stack.
        AnalyticsInterface.trackFunnelEvent(Views.AddPetBirthday.value, Funnels.AddPet.value, 6, AddPetSteps.Birthday.value)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_add_pet_birthdate, container, false)

        // Applied to the context theme before any picker is built, because MaterialDatePicker
        // needs Material Components theme attributes.
        requireContext().theme.applyStyle(R.style.MaterialAppTheme, true)

        iconBack = view.findViewById(R.id.iconBack)
        buttonNext = view.findViewById(R.id.buttonNext)
        textDate = view.findViewById(R.id.textDate)
        clDateParent = view.findViewById(R.id.clDateParent)
        textPetBirthdayTitle = view.findViewById(R.id.textPetBirthdayTitle)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title's placeholder is filled with a pronoun derived from the sex already stored on
        // the shared request.
        textPetBirthdayTitle.text = resources.getString(
                R.string.add_pet_birthday,
                viewModel.addPetRequest.value?.sex?.pronoun()
        )

        // Next starts disabled; onResume enables it only if the request already carries a
        // non-empty birthdate.
        disableDoneButton()
        setOnClickListeners()

        Analytics.with(requireActivity())
                .screen("pet_add_birthday_screen", Properties())
    }

    override fun onResume() {
        super.onResume()
        // A null birthdate skips this block, leaving the button as onViewCreated set it.
        viewModel.addPetRequest.value?.birthdate?.let {
            if(it.isNotEmpty()) {
                // Also copied into petBirthdate so that pressing Next without reopening the picker
                // submits the stored date again.
                petBirthdate = DateUtils.prepareChatArticleDate(it)
                textDate.text = DateUtils.prepareChatArticleDate(it)
                enableDoneButton()
            } else{
                //stay disabled
                disableDoneButton()
            }
        }
    }

    private fun setOnClickListeners() {
        iconBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        clDateParent.setOnClickListener {
            // The non-null assertion throws if no add-pet request has been created yet.
            showDatePickerDialog(viewModel.addPetRequest.value!!.name)
        }
    }

    private fun enableDoneButton() {
        buttonNext.isEnabled = true
        // The handler is attached only here; disableDoneButton swaps it for an empty one, so a
        // disabled button never keeps an earlier action.
        buttonNext.setOnClickListener {
            viewModel.updatePetRequestBirthday(petBirthdate.middleEndianFormatToTimestamp())
            // The cast assumes the host is PetActivity and throws for any other activity.
            if ((activity as PetActivity).isPostSignUp) {
                requireContext().fireNextPetBirthdate(viewModel.addPetRequest.value?.birthdate.toString())
            }
            findNavController().navigate(R.id.action_addPetBirthdateFragment_to_addPetBreedFragment)
        }
    }

    private fun disableDoneButton() {
        buttonNext.isEnabled = false
        buttonNext.setOnClickListener { }
    }

    private fun showDatePickerDialog(name: String?) {
        // Future days are blocked by the backward validator, the range is capped at the end bound,
        // and the calendar opens at the default birthday.
        val constraintsBuilder = CalendarConstraints.Builder()
            .setEnd(DateUtils.setEndYearCalendarConstraint())
            .setValidator(DateValidatorPointBackward.now())
            .setOpenAt(DateUtils.setDefaultBirthdayDate())

        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setSelection(DateUtils.setDefaultBirthdayDate())
            .setCalendarConstraints(constraintsBuilder.build())
            .setTitleText(resources.getString(R.string.birthdate_prompt, name))
            .build()
        datePicker.show(parentFragmentManager, "DATE_PICKER")
        datePicker.addOnPositiveButtonClickListener {
            // The picker's selection is UTC milliseconds for the start of the chosen day.
            val startDate = it.toGmtTime()
            // A fixed English locale keeps month names the same on every device, for example
            // "March 05, 2021".
            petBirthdate = SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(startDate)
            if (petBirthdate.isNotEmpty()) {
                textDate.text = petBirthdate
                // The field's background switches to the enabled style once a date is chosen.
                clDateParent.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_et_input_enable)
                enableDoneButton()
            } else {
                Toast.makeText(context, resources.getString(R.string.onboarding_connect_edit_pet_birthday_error_msg), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
