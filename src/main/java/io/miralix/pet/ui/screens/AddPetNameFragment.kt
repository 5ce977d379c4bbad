/*
 * Collects the pet's name in the add-pet flow and stores it in an activity-scoped PetViewModel.
 * After inflating the layout, a text watcher toggles both the Next button and the field background
 * depending on whether the text is blank. A keyboard listener changes the button's bottom margin
 * and scrolls the container. The Next button and the keyboard's next action both lead to
 * storePetName, which saves the name and navigates to the species step. onResume re-enables the
 * button when the view model already holds a name, so coming back to this screen keeps it usable.
 */
package io.miralix.pet.ui.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.hideKeyboard
import io.miralix.common.toDp
import io.miralix.constants.AddPetSteps
import io.miralix.constants.Funnels
import io.miralix.constants.Views
import io.miralix.pet.segment.fireNextPetName
import io.miralix.pet.ui.PetViewModel
import io.miralix.retrofit.AnalyticsInterface
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddPetNameFragment : Fragment() {
  /**
   * Scoped to the hosting activity instead of this fragment, so addPetRequest outlives this screen
   * when navigating away and back.
   */
  private val viewModel: PetViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

  /**
   * Assigned in onCreateView; any use before the view is inflated throws.
   */
  private lateinit var iconBack: ImageView
  private lateinit var etPetName: EditText
  private lateinit var buttonNext: Button
  private lateinit var nestedScrollContainer: NestedScrollView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    // Sent in onCreate, so it fires once per fragment instance and not again when only the view is
    // recreated.
    AnalyticsInterface.trackFunnelEvent(
      Views.AddPetName.value,
      Funnels.AddPet.value,
      2,
      AddPetSteps.Name.value
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val root = inflater.inflate(R.layout.fragment_add_pet_name, container, false)
    iconBack = root.findViewById(R.id.iconBack)
    etPetName = root.findViewById(R.id.etPetName)
    buttonNext = root.findViewById(R.id.buttonNext)
    nestedScrollContainer = root.findViewById(R.id.nestedScrollContainer)
    return root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The cast requires the host to be a PetActivity; any other host throws ClassCastException.
    if ((activity as PetActivity).isPostSignUp) gone(iconBack)
    // Starts disabled; only the text watcher or onResume enables it.
    disableDoneButton()
    prepareEditTextTextWatcher()
    setOnClickListener()
    setupKeyboardListener()
    Analytics.with(requireActivity()).screen(
      "pet_add_name_screen",
      Properties()
    )
  }

  override fun onPause() {
    super.onPause()
    AnalyticsInterface.clearDisposables()
  }

  override fun onResume() {
    super.onResume()
    // Requires addPetRequest to hold a value, since a null throws here. onResume runs after
    // onViewCreated, so this undoes the initial disable when a name was already stored.
    if (viewModel.addPetRequest.value!!.name.isNotEmpty()) {
      enableDoneButton()
      enableInput()
    }
  }

  private fun setupKeyboardListener() {
    KeyboardVisibilityEvent.setEventListener(
      requireActivity(),
      viewLifecycleOwner
    ) { isKeyboardVisible ->
      // Ensure that the "next" button isn't obstructed by the keyboard.
      if (isKeyboardVisible) {
        (buttonNext.layoutParams as ViewGroup.MarginLayoutParams).apply {
          // The bottom margin shrinks to 8dp while the keyboard shows and returns to 72dp when it
          // hides.
          setMargins(20.toDp(), 0, 20.toDp(), 8.toDp()) // left, top, right, bottom
          // Assigning the params back is what makes the changed margins take effect in layout.
          buttonNext.layoutParams = this
        }
        // In case the keyboard obstructs the `etPetName` element.
        nestedScrollContainer.smoothScrollTo(0, nestedScrollContainer.bottom)
      } else {
        (buttonNext.layoutParams as ViewGroup.MarginLayoutParams).apply {
          setMargins(20.toDp(), 0, 20.toDp(), 72.toDp()) // left, top, right, bottom
          buttonNext.layoutParams = this
        }
      }
    }
  }

  private fun enableDoneButton() {
    buttonNext.isEnabled = true
    // Runs on every non-blank text change, each time replacing the previous click listener with an
    // equivalent one.
    setNextButtonClickListener()
  }

  private fun disableDoneButton() {
    buttonNext.isEnabled = false
    // An empty listener replaces the storing one so that taps do nothing.
    buttonNext.setOnClickListener { }
  }

  private fun prepareEditTextTextWatcher() {
    etPetName.setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        enableInput()
      }
    }

    etPetName.setOnClickListener {
      // In case the keyboard obstructs the `etPetName` element.
      nestedScrollContainer.smoothScrollTo(0, nestedScrollContainer.bottom)
    }

    etPetName.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(text: Editable?) {
        // Whitespace-only text such as "  " counts as blank, so it disables the button.
        if (!etPetName.text.isNullOrBlank()) {
          enableInput()
          enableDoneButton()
        } else {
          disableInput()
          disableDoneButton()
        }
      }

      override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
      ) {
      }

      override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
      ) {
      }
    })

    // DONE only hides the keyboard, while NEXT also stores a non-blank name; returning false
    // leaves the action unconsumed.
    etPetName.setOnEditorActionListener { view, actionId, _ ->
      when (actionId) {
        EditorInfo.IME_ACTION_DONE -> {
          hideKeyboard(view)
        }
        EditorInfo.IME_ACTION_NEXT -> {
          if (!etPetName.text.isNullOrBlank()) storePetName()
          hideKeyboard(view)
        }
      }
      false
    }
  }

  private fun setOnClickListener() {
    iconBack.setOnClickListener {
      activity?.onBackPressed()
    }
  }

  private fun disableInput() {
    etPetName.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_et_input_disabled)
  }

  private fun enableInput() {
    etPetName.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_et_input_enable)
  }

  private fun setNextButtonClickListener() {
    buttonNext.setOnClickListener {
      storePetName()
    }
  }

  private fun storePetName() {
    // The extra analytics event is only sent after sign-up; the store and navigation below always
    // happen.
    if ((activity as PetActivity).isPostSignUp) {
      requireContext().fireNextPetName(etPetName.text.toString())
    }
    // The text is stored untrimmed, so " Rex " keeps its spaces.
    viewModel.updateNewPetName(etPetName.text.toString())
    findNavController()
      .navigate(R.id.action_addPetNameFragment_to_addPetSpeciesFragment)
  }
}
