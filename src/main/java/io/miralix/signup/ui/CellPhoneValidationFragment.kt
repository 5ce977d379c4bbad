/*
 * Collects a code typed across four boxes and passes it to SignUpViewModel.verifyCellPhoneNumber
 * for the phone number captured by the login screen. Text watchers move focus between the boxes
 * and restyle the continue button. Click handlers fire journey-specific analytics for continue,
 * back and the problems receiving code link. The signUpComplete observer drives the loading
 * overlay and error toast, and a resend dialog can request a new code through textSignInCode. Back
 * resets the shared signInTextLogin value before popping.
 */
package io.miralix.signup.ui

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.activity.login.NAVIGATION_PARTNERSHIP_SIGN_UP
import io.miralix.activity.login.NAVIGATION_SIGN_IN
import io.miralix.activity.login.NAVIGATION_WEB_TO_CHAT
import io.miralix.activity.login.NAVIGATION_WIN_BACK
import io.miralix.common.gone
import io.miralix.common.isNotBlankOrEmpty
import io.miralix.common.toastGeneralNetworkError
import io.miralix.common.visible
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.signup.segment.fireContinueEnterCode
import io.miralix.signup.segment.fireEnterCodeBack
import io.miralix.signup.segment.fireEnterCodeError
import java.util.Locale
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Top-level public constants, so any file can import these Segment property keys and the purchase
 * event name.
 */
const val SEGMENT_PARAM_REVENUE = "revenue"
const val SEGMENT_PARAM_NAME = "name"
const val SEGMENT_PARAM_EMAIL = "email"
const val SEGMENT_PARAM_PHONE = "phone"
const val SEGMENT_PARAM_SKU = "subscription_sku"


const val SEGMENT_PURCHASE_COMPLETE = "Purchase Completed"

class CellPhoneValidationFragment : Fragment() {

    /**
     * Same activity-scoped instance as the login screen, so getPhoneNumber returns the number
     * stored there, and signInTextLogin is the LiveData that screen observes.
     */
    private val viewModel: SignUpViewModel by sharedViewModel()
    private lateinit var editTextValidationOne: AppCompatEditText
    private lateinit var editTextValidationTwo: AppCompatEditText
    private lateinit var editTextValidationThree: AppCompatEditText
    private lateinit var editTextValidationFour: AppCompatEditText
    private lateinit var textCellPhoneValidationDescription: TextView
    private lateinit var buttonCellPhoneNumberValidationCTA: Button
    private lateinit var imageFur: ImageView
    private lateinit var textCellPhoneValidationError: TextView
    private lateinit var clLoadingContainer: ConstraintLayout
    private lateinit var vBackHitBox: View
    private lateinit var nestedScrollContainer: NestedScrollView
    private lateinit var ivChevronBack: ImageView

    /**
     * Only inflates the layout; all view lookups happen in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cell_phone_validation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The setup calls below read these lateinit fields when they run, so the lookups for the
        // views they use come first.
        vBackHitBox = view.findViewById(R.id.vBackHitBox)
        clLoadingContainer = view.findViewById(R.id.clLoadingContainer)
        editTextValidationOne = view.findViewById(R.id.editTextValidationOne)
        editTextValidationTwo = view.findViewById(R.id.editTextValidationTwo)
        editTextValidationThree = view.findViewById(R.id.editTextValidationThree)
        editTextValidationFour = view.findViewById(R.id.editTextValidationFour)
        textCellPhoneValidationDescription = view.findViewById(R.id.textCellPhoneValidationDescription)
        buttonCellPhoneNumberValidationCTA = view.findViewById(R.id.buttonCellPhoneNumberValidationCTA)
        textCellPhoneValidationError = view.findViewById(R.id.textCellPhoneValidationError)
        ivChevronBack = view.findViewById(R.id.ivChevronBack)
        imageFur = view.findViewById(R.id.imageFur)
        setupTextWatchers()
        setupClickListeners()
        setupKeyboardListener()
        // Relies on the number captured by the login screen before navigation. The number is
        // formatted for the device locale's country and placed into the description.
        setPhoneNumber()
        observeLiveData()

        nestedScrollContainer = view.findViewById(R.id.nestedScrollContainer)

        // Screen event for the code entry step, sent each time the view is created.
        Analytics.with(requireActivity()).screen("login_validation_screen", Properties())
    }

    private fun observeLiveData() {

        // Only ERROR and LOADING are handled; SUCCESS leaves the overlay as it is.
        viewModel.signUpComplete.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.ERROR -> {
                    clLoadingContainer.visibility = View.GONE
                    requireContext().toastGeneralNetworkError()
                }
                Status.LOADING -> clLoadingContainer.visibility = View.VISIBLE
                else -> {}
            }
        }
    }

    private fun setPhoneNumber() {
        // The resource string receives the formatted number as its only format argument.
        textCellPhoneValidationDescription.text = this.resources.getString(
            R.string.cell_phone_login_validation_description, PhoneNumberUtils.formatNumber(
                viewModel.getPhoneNumber(), Locale.getDefault().country
            )
        )
    }

    private fun setupClickListeners() {
        // Nothing happens until all four boxes are non-empty. Then journey analytics fire before
        // verification; the sign-in journey fires none, because the when has no branch for it.
        buttonCellPhoneNumberValidationCTA.setOnClickListener {
            if (isCodeFullyEntered()) {
                when (viewModel.signUpJourney.value) {
                    NAVIGATION_WIN_BACK -> fireWinbackLinkEvent()
                    NAVIGATION_PARTNERSHIP_SIGN_UP -> {
                        // partnerId is force-unwrapped, so journey 3 requires a non-null partner id
                        // or this click throws.
                        requireContext().fireContinueEnterCode(
                            viewModel.partnerId.value!!,
                            viewModel.partnershipContent.value?.data?.type?.lowercase(),
                            viewModel.partnershipContent.value?.data?.name?.lowercase(),
                        )
                    }
                    NAVIGATION_WEB_TO_CHAT -> {
                        fireDeferredDeepLinkEvent()
                    }
                }
                // Starting from a String literal turns each + into a String concatenation of the
                // box contents. For example, boxes 1, 2, 3, 4 give 1234.
                val code =
                    "" + editTextValidationOne.text + editTextValidationTwo.text + editTextValidationThree.text + editTextValidationFour.text
                viewModel.verifyCellPhoneNumber(code)
            }
        }
        // Back fires the journey's back event, then returns to the previous screen.
        vBackHitBox.setOnClickListener {
            when (viewModel.signUpJourney.value) {
                NAVIGATION_WIN_BACK -> fireWinBackBackEvent()
                // Like the continue click, this force-unwraps partnerId for the partnership
                // journey. The error link below does the same.
                NAVIGATION_PARTNERSHIP_SIGN_UP -> {
                    requireContext().fireEnterCodeBack(
                        viewModel.partnerId.value!!,
                        viewModel.partnershipContent.value?.data?.type?.lowercase(),
                        viewModel.partnershipContent.value?.data?.name?.lowercase(),
                    )
                }
                NAVIGATION_WEB_TO_CHAT -> {
                    fireDeferredDeepLinkBackEvent()
                }
            }
            // Resetting to success(false) before popping matters because the login screen's
            // observer receives the latest value when its view is recreated. It then hides its
            // overlay instead of replaying an earlier ERROR toast, shake or dialog.
            viewModel.signInTextLogin.value = Outcome.success(false)
            // activity is null once the fragment is detached, and in that case the back call is
            // skipped.
            activity?.onBackPressed()
        }
        // The error link fires its analytics event first, then opens the resend dialog.
        textCellPhoneValidationError.setOnClickListener {
            when (viewModel.signUpJourney.value) {
                NAVIGATION_WIN_BACK -> fireWinBackErrorEvent()
                NAVIGATION_PARTNERSHIP_SIGN_UP -> {
                    requireContext().fireEnterCodeError(
                        viewModel.partnerId.value!!,
                        viewModel.partnershipContent.value?.data?.type?.lowercase(),
                        viewModel.partnershipContent.value?.data?.name?.lowercase(),
                    )
                }
                NAVIGATION_WEB_TO_CHAT -> {
                    fireDeferredDeepLinkErrorEvent()
                }
            }
            showResendDialog()
        }
    }

    /**
     * The six fire methods below send untyped Segment track calls for the enter code screen. They
     * differ only in event name, location, text and funnel (winback or sign_in_deep_link), and the
     * back events carry no text.
     */
    private fun fireWinBackErrorEvent() {
        Analytics.with(requireContext())
            .track("Button Clicked",
                Properties().apply {
                    putValue("location", "secondary_cta")
                    putValue("screen_title", "enter code")
                    putValue("text", "problems receiving code")
                    putValue("funnel", "winback")
                })
    }

    private fun fireWinBackBackEvent() {
        Analytics.with(requireContext())
            .track("Button Clicked",
                Properties().apply {
                    putValue("location", "back button")
                    putValue("screen_title", "enter code")
                    putValue("funnel", "winback")
                })
    }

    private fun fireWinbackLinkEvent() {
        Analytics.with(requireContext())
            .track("CTA Clicked",
                Properties().apply {
                    putValue("location", "primary_cta")
                    putValue("screen_title", "enter code")
                    putValue("text", "continue")
                    putValue("funnel", "winback")
                })
    }

    private fun fireDeferredDeepLinkBackEvent() {
        Analytics.with(requireContext())
            .track("Button Clicked",
                Properties().apply {
                    putValue("location", "back button")
                    putValue("screen_title", "enter code")
                    putValue("funnel", "sign_in_deep_link")
                })
    }

    private fun fireDeferredDeepLinkErrorEvent() {
        Analytics.with(requireContext())
            .track("Button Clicked",
                Properties().apply {
                    putValue("location", "secondary_cta")
                    putValue("screen_title", "enter code")
                    putValue("text", "problems receiving code")
                    putValue("funnel", "sign_in_deep_link")
                })
    }

    /**
     * Deep-link continue event, fired from the continue click for NAVIGATION_WEB_TO_CHAT.
     */
    private fun fireDeferredDeepLinkEvent() {
        Analytics.with(requireContext())
            .track("CTA Clicked",
                Properties().apply {
                    putValue("location", "primary_cta")
                    putValue("screen_title", "enter code")
                    putValue("text", "continue")
                    putValue("funnel", "sign_in_deep_link")
                })
    }

    /**
     * Shows the stored number and offers resend or cancel; both buttons dismiss the dialog.
     */
    private fun showResendDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val dialogView: View = layoutInflater.inflate(R.layout.dialog_resend_code, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val textResendDescription = dialogView.findViewById<TextView>(R.id.textResendDescription)
        // Shows the stored number as it is, unlike the locale-formatted number in the description.
        textResendDescription.text = "to ${viewModel.getPhoneNumber()}"
        val textResendCTA = dialogView.findViewById<TextView>(R.id.textResendCTA)
        val textCancelCTA = dialogView.findViewById<TextView>(R.id.textCancelCTA)
        textResendCTA.setOnClickListener {
            // In sign-in, the code is re-requested unconditionally. In other journeys it is
            // re-requested only when getPhoneNumber is not blank. Either way the dialog closes.
            if (viewModel.signUpJourney.value == NAVIGATION_SIGN_IN) {
                viewModel.textSignInCode(viewModel.getPhoneNumber())
                if (dialog.isShowing) dialog.dismiss()
            } else {
                val phoneNumber = viewModel.getPhoneNumber()
                if (phoneNumber.isNotBlankOrEmpty()) viewModel.textSignInCode(phoneNumber)
                if (dialog.isShowing) dialog.dismiss()
            }
        }
        textCancelCTA.setOnClickListener {
            if (dialog.isShowing) dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Each box moves focus forward when it gets text and back when it is emptied, which acts like
     * a single cursor across the four boxes. Box one has no previous box and box four has no next.
     * For example, typing into box two moves focus to three, and clearing box three moves it to
     * two.
     */
    private fun setupTextWatchers() {
        editTextValidationOne.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Whitespace-only text counts as blank here and resets the button to the disabled
            // look.
            override fun afterTextChanged(s: Editable) {
                if (s.isBlank()) enableCtaButton()
                else {
                    // The enabled style is applied only once all four boxes are filled; a partial
                    // code keeps the previous style.
                    if (isCodeFullyEntered()) enableCtaButton(true)
                    editTextValidationTwo.requestFocus()
                }
            }
        })
        editTextValidationTwo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                if (s.isBlank()) {
                    enableCtaButton()
                    editTextValidationOne.requestFocus()
                } else {
                    if (isCodeFullyEntered()) enableCtaButton(true)
                    editTextValidationThree.requestFocus()
                }
            }
        })
        editTextValidationThree.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                if (s.isBlank()) {
                    enableCtaButton()
                    editTextValidationTwo.requestFocus()
                } else {
                    if (isCodeFullyEntered()) enableCtaButton(true)
                    editTextValidationFour.requestFocus()
                }
            }
        })
        // The last box has no next box, so filling it only restyles the button.
        editTextValidationFour.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                if (s.isBlank()) {
                    enableCtaButton()
                    editTextValidationThree.requestFocus()
                } else {
                    if (isCodeFullyEntered()) enableCtaButton(true)
                }
            }
        })
    }

    private fun setupKeyboardListener() {
        // When the keyboard opens, the fur image is removed from the layout and the scroll view
        // scrolls toward its bottom; closing the keyboard reverses both.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner) { isOpen ->
            if (isOpen) {
                imageFur.gone()
                nestedScrollContainer.smoothScrollTo(0, nestedScrollContainer.bottom)
            } else {
                imageFur.visible()
                nestedScrollContainer.smoothScrollTo(0, nestedScrollContainer.top);
            }
        }
    }

    /**
     * Restyles only. The click handler rechecks isCodeFullyEntered, so the disabled look does not
     * block taps.
     */
    private fun enableCtaButton(isEnabled: Boolean = false) {
        if (isEnabled) {
            buttonCellPhoneNumberValidationCTA.setBackgroundResource(R.drawable.fuzzy_yellow_button)
            buttonCellPhoneNumberValidationCTA.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_dark
                )
            )
        } else {
            buttonCellPhoneNumberValidationCTA.setBackgroundResource(R.drawable.fuzzy_yellow_button_disabled)
            buttonCellPhoneNumberValidationCTA.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_light
                )
            )
        }
    }


    private fun isCodeOneEmpty() = editTextValidationOne.text.toString().isEmpty()
    private fun isCodeTwoEmpty() = editTextValidationTwo.text.toString().isEmpty()
    private fun isCodeThreeEmpty() = editTextValidationThree.text.toString().isEmpty()
    private fun isCodeFourEmpty() = editTextValidationFour.text.toString().isEmpty()
    /**
     * True only when none of the four boxes is empty. Both the watchers and the continue click use
     * it.
     */
    private fun isCodeFullyEntered() =
        !isCodeOneEmpty() && !isCodeTwoEmpty() && !isCodeThreeEmpty() && !isCodeFourEmpty()
}
