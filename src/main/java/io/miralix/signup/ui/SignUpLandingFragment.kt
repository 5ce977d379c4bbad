/*
 * Collects first name, last name and email, then routes the user onward by whether that email
 * already has an account. The text watchers only restyle the sign-up button. The click handler
 * does the real checks in order, writes the fields into the activity-shared view model, sends
 * Segment identify and track calls, and asks the view model whether the user exists. The
 * doesUserExist observer then sends existing users to cell phone login under the sign-in journey.
 * New users go to cell phone login on the free-trial journey and to plan selection otherwise. The
 * consent icon mirrors email_opt_in on the shared create-user request.
 */
package io.miralix.signup.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import io.miralix.R
import io.miralix.activity.login.NAVIGATION_SIGN_IN
import io.miralix.activity.login.NAVIGATION_SIGN_UP_FREE_TRIALS
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.helper.SoftKeyBoardHelper
import io.miralix.utils.SnackBarUtils
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

const val SEGMENT_PARAMS_EMAIL = "email"
const val SEGMENT_PARAMS_NAME = "full_name"
const val SEGMENT_SUCCESS_EMAIL_CAPTURE_SCREEN = "Email Capture Screen Success"
const val ERROR_INVALID_EMAIL = "Please enter a valid email address"

class SignUpLandingFragment : Fragment() {

    /**
     * Koin's sharedViewModel returns the host activity's instance, so the fields written here are
     * what SignUpActivity forwards to post sign-up.
     */
    private val signUpViewModel by sharedViewModel<SignUpViewModel>()
    private lateinit var editNameInput: EditText
    private lateinit var editLastNameInput: EditText
    private lateinit var editEmailInput: EditText
    private lateinit var vBackHitBox: View
    private lateinit var buttonSignUp: Button
    private lateinit var textOnBoardingSignInPrefix: TextView
    private lateinit var textTermsAndConditions: TextView
    private lateinit var imageFur: ImageView
    private lateinit var iconEmailConsent: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set on every view creation, replacing the secondary_base color that SignUpActivity
        // applied.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // update the status bar color
        requireActivity().window.statusBarColor = ContextCompat.getColor(
            requireContext(), R.color.accent_forest
        )
        return inflater.inflate(R.layout.fragment_sign_up_landing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editNameInput = view.findViewById(R.id.editFirstNameInput)
        editLastNameInput = view.findViewById(R.id.editLastNameInput)
        editEmailInput = view.findViewById(R.id.editEmailInput)
        vBackHitBox = view.findViewById(R.id.vBackHitBox)
        buttonSignUp = view.findViewById(R.id.buttonSignUp)
        textOnBoardingSignInPrefix = view.findViewById(R.id.textOnBoardingSignInPrefix)
        textTermsAndConditions = view.findViewById(R.id.textTermsAndConditions)
        imageFur = view.findViewById(R.id.imageFur)
        iconEmailConsent = view.findViewById(R.id.iconEmailConsent)
        // Glide loads the pattern asynchronously into imageFur, which the keyboard listener later
        // hides and shows.
        Glide.with(requireContext()).load(R.drawable.pattern_furr).into(imageFur)
        // Focus is requested before the focus listeners exist, so this first focus does not
        // restyle any input background.
        focusNameInput()
        setFocusListeners()
        setupTextWatcher()
        setOnClickListeners()
        setupKeyboardListener()

        Analytics.with(requireActivity()).screen("sign_up_landing_screen", Properties())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, replacing the previous observer tied to the view lifecycle.
        observeUser()
    }

    private fun observeUser() {
        signUpViewModel.createUserNetworkRequest.removeObservers(viewLifecycleOwner)
        signUpViewModel.createUserNetworkRequest.observe(viewLifecycleOwner, Observer {
            // A null request leaves the consent icon as it is; otherwise the icon follows
            // email_opt_in, which is how taps on the icon become visible.
            if (it != null) {
                if (it.email_opt_in) {
                    iconEmailConsent.setImageResource(R.drawable.ic_checked)
                } else {
                    iconEmailConsent.setImageResource(R.drawable.ic_unchecked)
                }
            }
        })
    }

    private fun setupTextWatcher() {
        editNameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    if (!isLastNameEmpty() && !isEmailEmpty())
                        enableCtaButton(true)
                    else enableCtaButton()
                } else enableCtaButton()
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
        editLastNameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    if (!isNameEmpty() && !isEmailEmpty())
                        enableCtaButton(true)
                    else enableCtaButton()
                } else enableCtaButton()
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
        editEmailInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    if (!isNameEmpty() && !isLastNameEmpty())
                        enableCtaButton(true)
                    else enableCtaButton()
                } else enableCtaButton()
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
    }

    /**
     * Changes only the background and text color, never isEnabled, so taps always reach the click
     * listener, which validates again.
     */
    private fun enableCtaButton(enable: Boolean = false) {
        if (enable) {
            buttonSignUp.setBackgroundResource(R.drawable.fuzzy_yellow_button)
            buttonSignUp.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark))
        } else {
            buttonSignUp.setBackgroundResource(R.drawable.fuzzy_yellow_button_disabled)
            buttonSignUp.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_light))
        }
    }

    private fun setFocusListeners() {
        // hasFocus is ignored, so each callback fires on both gaining and losing focus and styles
        // its own field enabled and the other two disabled.
        editNameInput.setOnFocusChangeListener { v, hasFocus ->
            enableInput(editNameInput)
            disableInput(editEmailInput)
            disableInput(editLastNameInput)
        }
        editEmailInput.setOnFocusChangeListener { v, hasFocus ->
            enableInput(editEmailInput)
            disableInput(editLastNameInput)
            disableInput(editNameInput)
        }
        editLastNameInput.setOnFocusChangeListener { v, hasFocus ->
            enableInput(editLastNameInput)
            disableInput(editEmailInput)
            disableInput(editNameInput)
        }
    }

    private fun setupKeyboardListener() {
        // Bound to viewLifecycleOwner, so the listener stops with the view; the fur image is
        // hidden while the keyboard is open.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner) { open ->
            if (open) imageFur.gone()
            else imageFur.visible()
        }
    }

    private fun enableInput(input: EditText) {
        input.setBackgroundResource(R.drawable.background_et_input_enable)
    }

    private fun disableInput(input: EditText) {
        input.setBackgroundResource(R.drawable.background_et_input_disabled)
    }

    private fun setOnClickListeners() {
        vBackHitBox.setOnClickListener {
            // Delegates to the activity's back handling, so the same journey rules decide whether
            // back does anything.
            requireActivity().onBackPressed()
        }
        buttonSignUp.setOnClickListener {
            // Checks run in order and stop at the first failure: first name, last name, empty
            // email, then email pattern. The name fields get an empty hint, which clears their
            // placeholder while they shake.
            if (isNameEmpty()) {
                shakeInputView(editNameInput, "")
            } else if (isLastNameEmpty()) {
                shakeInputView(editLastNameInput, "")
            } else if (isEmailEmpty()) {
                shakeInputView(editEmailInput, "Please enter a valid email address")
            } else if (!isValidEmailAddress()) {
                shakeInputView(editEmailInput, "Please enter a valid email address")
            } else {
                // The names and email are stored in the shared request before the existence check,
                // so they are kept whichever route follows.
                captureEmail(
                    editNameInput.text.toString(),
                    editLastNameInput.text.toString(),
                    editEmailInput.text.toString()
                )
                SoftKeyBoardHelper.hide(requireContext(), editEmailInput)
                // Attached before the fetch so the answer is observed. doesUserExist is a
                // SingleLiveEvent, so a result an earlier observer already handled is not handed
                // to this one.
                observeUserExists()
                // Sends the same raw email text that was just stored in the request.
                signUpViewModel.fetchDoesUserExist(editEmailInput.text.toString())
            }
        }
        // The cast requires this fragment to be hosted by SignUpActivity; any other host throws
        // ClassCastException.
        textOnBoardingSignInPrefix.setOnClickListener {
            (requireActivity() as SignUpActivity).navigateToSignInActivity()
        }
        textTermsAndConditions.setOnClickListener {
            (requireActivity() as SignUpActivity).navigateToTermsOfUseActivity()
        }
        iconEmailConsent.setOnClickListener {
            // The icon is not changed here; it updates through the createUserNetworkRequest
            // observer set in observeUser.
            signUpViewModel.updateCreateUserEmailConsent()
        }
    }

    private fun observeUserExists() {
        // Cleared first so that repeated taps do not stack observers and navigate more than once.
        signUpViewModel.doesUserExist.removeObservers(viewLifecycleOwner)
        signUpViewModel.doesUserExist.observe(viewLifecycleOwner, Observer { doesUserAlreadyExist ->
            if (doesUserAlreadyExist) {
                // Setting NAVIGATION_SIGN_IN before navigating means SignUpActivity then allows
                // back on cell phone login and passes the sign-in journey to post sign-up.
                signUpViewModel.signUpJourney.value = NAVIGATION_SIGN_IN
                with(SnackBarUtils) { requireActivity().showUserExistsSnackBar(iconEmailConsent) }
                navigateToCellPhoneLoginScreen()
            } else {
                // Example: a new user on NAVIGATION_SIGN_UP_FREE_TRIALS goes to cell phone login,
                // and a new user on a partnership or win-back journey goes to plan selection.
                if (signUpViewModel.signUpJourney.value != null && signUpViewModel.signUpJourney.value == NAVIGATION_SIGN_UP_FREE_TRIALS) {
                    navigateToCellPhoneLoginScreen()
                } else navigateToPurchase()
            }
        })
    }

    private fun navigateToCellPhoneLoginScreen() {
        val directions = SignUpLandingFragmentDirections.actionSignUpLandingToCellPhoneLogin()
        findNavController().navigate(directions)
    }

    private fun navigateToPurchase() {
        val directions =
            SignUpLandingFragmentDirections.actionSignUpLandingToPlanSelection()
        findNavController().navigate(directions)
    }

    private fun captureEmail(firstName: String, lastName: String, email: String) {
        signUpViewModel.updateCreateUserRequestFirstName(firstName)
        signUpViewModel.updateCreateUserRequestLastName(lastName)
        signUpViewModel.updateCreateUserRequestEmail(email)
        handleTags(firstName, lastName, email)
    }

    private fun handleTags(
        firstName: String,
        lastName: String,
        email: String
    ) {
        // identify attaches the name and email traits to the Segment user before the track event,
        // whose full_name joins the parts with a space: "Ana" and "Lee" give "Ana Lee".
        val traits = Traits()
        traits.putFirstName(firstName)
        traits.putLastName(lastName)
        traits.putEmail(email)
        Analytics.with(requireContext()).identify(traits)
        Analytics.with(requireContext()).track(
            "Email Capture Screen Success",
            Properties().putValue("full_name", "$firstName $lastName").putValue("email", email)
        )
    }

    private fun focusNameInput() {
        // toggleSoftInput flips keyboard visibility, so it opens the keyboard only if it is hidden
        // at this point.
        editNameInput.requestFocus()
        (requireActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager)
            .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    private fun shakeInputView(view: EditText, errorMessage: String) {
        // The error message stays as the field's hint after the shake. Only the background is
        // restored at the end, to the focused or unfocused style depending on focus.
        val animation = AnimationUtils.loadAnimation(activity, R.anim.shake_view)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                view.hint = errorMessage
                view.setBackgroundResource(R.drawable.background_input_attention)
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (view.hasFocus())
                    view.setBackgroundResource(R.drawable.background_input)
                else
                    view.setBackgroundResource(R.drawable.background_input_disabled)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        view.startAnimation(animation)
    }

    /**
     * Emptiness is checked on the raw text, so a field holding only spaces counts as filled and
     * passes these checks.
     */
    private fun isEmailEmpty(): Boolean = editEmailInput.text.toString().isEmpty()
    private fun isLastNameEmpty(): Boolean = editLastNameInput.text.toString().isEmpty()
    private fun isNameEmpty(): Boolean = editNameInput.text.toString().isEmpty()
    private fun isValidEmailAddress(): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(editEmailInput.text).matches()
}
