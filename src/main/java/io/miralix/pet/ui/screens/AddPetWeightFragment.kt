/*
 * Collects a pet's weight as one screen of a multi-step add-pet flow. It reads the pet's name from
 * a PetViewModel shared with the host activity and writes the weight back into it. onCreateView
 * binds every view, and only then does onViewCreated fill the title, install the click, text and
 * keyboard listeners, and set the starting button state. A text watcher switches both the Next
 * button and the input styling between an enabled and a disabled look, depending on whether the
 * field is blank. The Next button and the keyboard's next action both store the text as the weight
 * and navigate to the spayed/neutered step.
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
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import io.miralix.R
import io.miralix.common.hideKeyboard
import io.miralix.common.showKeyboard
import io.miralix.common.toDp
import io.miralix.pet.segment.fireNextPetWeight
import io.miralix.pet.ui.PetViewModel

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddPetWeightFragment : Fragment() {

    private lateinit var textPetWeightTitle: TextView
    private lateinit var iconBack: ImageView
    private lateinit var buttonNext: Button
    private lateinit var clWeightContainer: ConstraintLayout
    private lateinit var etPetWeight: EditText
    private lateinit var textWeightSuffix: TextView
    private lateinit var nestedScrollContainer: NestedScrollView

    /**
     * Scoped to the host activity, so the name set on an earlier screen and the weight written
     * here are visible to the following screens.
     */
    private val viewModel: PetViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_pet_weight, container, false).apply {
            textPetWeightTitle = findViewById(R.id.textPetWeightTitle)
            iconBack = findViewById(R.id.iconBack)
            buttonNext = findViewById(R.id.buttonNext)
            clWeightContainer = findViewById(R.id.clWeightContainer)
            etPetWeight = findViewById(R.id.etPetWeight)
            textWeightSuffix = findViewById(R.id.textWeightSuffix)
            nestedScrollContainer = findViewById(R.id.nestedScrollContainer)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An earlier step must already have set the request; if its value is null, the !! throws
        // here.
        val petName = viewModel.addPetRequest.value!!.name
        textPetWeightTitle.text =
            resources.getString(R.string.add_pet_weight_title, petName)

        setOnClickListeners()
        setTextViewListener()

        // A field that starts empty begins with Next disabled; the text watcher takes over on
        // later edits.
        if (etPetWeight.text.isNullOrEmpty()) disableDoneButton()

        setupKeyboardListener()
    }

    private fun setupKeyboardListener() {
        // Passing viewLifecycleOwner ties this listener to the fragment's view lifecycle rather
        // than to the fragment itself.
        KeyboardVisibilityEvent.setEventListener(
            requireActivity(),
            viewLifecycleOwner,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    if (isOpen) {
                        val params: ViewGroup.MarginLayoutParams =
                            buttonNext.layoutParams as ViewGroup.MarginLayoutParams
                        // With the keyboard open, the bottom margin drops to 8dp, against 72dp
                        // when closed; both side margins stay at 20dp.
                        params.setMargins(20.toDp(), 0, 20.toDp(), 8.toDp())
                        buttonNext.layoutParams = params

                        // Scrolls to the container's bottom coordinate so the lower part of the
                        // form stays reachable above the keyboard.
                        nestedScrollContainer.smoothScrollTo(0, nestedScrollContainer.bottom)

                    } else {
                        val params: ViewGroup.MarginLayoutParams =
                            buttonNext.layoutParams as ViewGroup.MarginLayoutParams
                        params.setMargins(20.toDp(), 0, 20.toDp(), 72.toDp())
                        buttonNext.layoutParams = params
                    }
                }

            })
    }

    private fun setTextViewListener() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // beforeTextChanged sees the text as it was before the edit, and afterTextChanged
                // then sets the state from the current text.
                if (s.isEmpty()) {
                    disableDoneButton()
                } else {
                    enableDoneButton()
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Blank text, including text made only of spaces, disables both the styling and
                // the button, so "  " cannot be submitted.
                if (etPetWeight.text.isNullOrBlank()) {
                    disableInput()
                    disableDoneButton()
                } else {
                    enableInput()
                    enableDoneButton()
                }
            }
        }

        etPetWeight.apply {
            addTextChangedListener(textWatcher)
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT && buttonNext.isEnabled) {
                    viewModel.updatePetRequestWeight(etPetWeight.text.toString())
                    findNavController().navigate(R.id.action_addPetWeightFragment_to_addPetSpayedNeutered)
                    v.hideKeyboard()
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                false
            }

            // Gaining focus shows the unit and the enabled background, and losing focus shows the
            // hint; while focused, a blank edit switches back to the hint.
            setOnFocusChangeListener { _, isFocused ->
                if (isFocused) {
                    enableInput()
                } else {
                    disableInput()
                }
            }
        }
    }

    private fun setOnClickListeners() {
        iconBack.setOnClickListener {
            activity?.onBackPressed()
        }

        // Tapping anywhere in the container focuses the field with the keyboard and scrolls down,
        // so the whole box acts as the touch target.
        clWeightContainer.setOnClickListener {
            etPetWeight.showKeyboard()
            nestedScrollContainer.smoothScrollTo(0, nestedScrollContainer.bottom)
        }
    }

    private fun disableInput() {
        textWeightSuffix.text = resources.getString(R.string.weight_hint)
        clWeightContainer.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.background_et_input_disabled)
    }

    private fun enableInput() {
        textWeightSuffix.text = resources.getString(R.string.weight_unit)
        clWeightContainer.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.background_et_input_enable)
    }

    /**
     * Re-installs the click handler on every call, which happens on each non-blank edit; the
     * handler reads the field text at tap time.
     */
    private fun enableDoneButton() {
        buttonNext.isEnabled = true

        buttonNext.setOnClickListener {
            // Requires the host to be PetActivity; with any other host this cast throws.
            val isPostSignUp = (activity as PetActivity).isPostSignUp
            if (isPostSignUp) {
                requireContext().fireNextPetWeight(etPetWeight.text.toString())
            }

            viewModel.updatePetRequestWeight(etPetWeight.text.toString())
            findNavController().navigate(R.id.action_addPetWeightFragment_to_addPetSpayedNeutered)
        }
    }

    /**
     * An empty listener replaces the active one, so clicks do nothing even if one still arrives.
     */
    private fun disableDoneButton() {
        buttonNext.isEnabled = false
        buttonNext.setOnClickListener {}
    }
}
