/*
 * Collects a phone number, stores it in the shared SignUpViewModel, then navigates to the code
 * validation screen. The view model's signUpJourney value decides which controls show, whether the
 * back hit box works, and which analytics event the continue button fires. LiveData observers for
 * user, signInTextLogin and createUserNetworkRequest drive the loading overlay, error toasts, an
 * input shake and the promotion consent checkbox. A text watcher restyles the continue button as
 * the number is typed, but the click handler repeats the length check itself, so styling alone
 * never gates navigation.
 */
package io.miralix.signup.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.santalu.widget.MaskEditText
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.activity.login.NAVIGATION_PARTNERSHIP_SIGN_UP
import io.miralix.activity.login.NAVIGATION_SIGN_IN
import io.miralix.activity.login.NAVIGATION_WEB_TO_CHAT
import io.miralix.activity.login.NAVIGATION_WIN_BACK
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.reformatPhoneNumber
import io.miralix.common.toastGeneralNetworkError
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.signup.segment.fireContinuePhoneNumber
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.jetbrains.anko.toast
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Required length of the input after reformatPhoneNumber. Both the text watcher and the continue
 * click compare against it.
 */
const val PHONE_NUMBER_LENGTH = 10

class CellPhoneLoginFragment : Fragment() {

    private lateinit var editTextPhoneNumberInput: MaskEditText
    private lateinit var buttonCellPhoneNumberCTA: Button
    private lateinit var clLoadingContainer: ConstraintLayout
    private lateinit var nestedScrollContainer: NestedScrollView
    private lateinit var vBackHitBox: View
    private lateinit var ivChevronBack: ImageView
    private lateinit var imageFur: ImageView
    private lateinit var iconPromotionConsent: ImageView
    private lateinit var textPromotionConsent: TextView
    /**
     * Koin sharedViewModel scopes this to the host activity, so the validation screen gets the
     * same instance and reads the number stored by capturePhoneNumber.
     */
    private val viewModel: SignUpViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_cell_phone_login, container, false)
        // The translucent status flag is cleared so that the status bar color set on the next line
        // is drawn.
        requireActivity().run {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.accent_forest)
        }
        editTextPhoneNumberInput = view.findViewById(R.id.editTextphoneNumberInput)
        buttonCellPhoneNumberCTA = view.findViewById(R.id.buttonCellPhoneNumberCTA)
        clLoadingContainer = view.findViewById(R.id.clLoadingContainer)
        nestedScrollContainer = view.findViewById(R.id.nestedScrollContainer)
        vBackHitBox = view.findViewById(R.id.vBackHitBox)
        ivChevronBack = view.findViewById(R.id.ivChevronBackPhone)
        imageFur = view.findViewById(R.id.imageFur)
        iconPromotionConsent = view.findViewById(R.id.iconPromotionConsent)
        textPromotionConsent = view.findViewById(R.id.textPromotionConsent)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val journey = viewModel.signUpJourney.value
        // Sign-in hides the chevron and the consent row, and other journeys show them.
        // handleBackButton runs afterwards and inverts the chevron, so the net result is a chevron
        // only in sign-in and the consent row only outside it.
        journey.let {
            if (it == NAVIGATION_SIGN_IN) {
                invisible(ivChevronBack)
                invisible(iconPromotionConsent)
                invisible(textPromotionConsent)
            } else {
                visible(ivChevronBack)
                visible(iconPromotionConsent)
                visible(textPromotionConsent)
            }
        }
        // All the lateinit views are bound in onCreateView, which runs before this method, so
        // every setup call below can use them.
        setupTextWatcher()
        setupClickListeners()
        observeLiveData()
        handleBackButton()
        setupKeyboardListener()
        Analytics.with(requireActivity()).screen("login_screen", Properties())
    }

    /**
     * Overrides the chevron visibility set in onViewCreated. It is visible for NAVIGATION_SIGN_IN
     * and invisible for every other journey value, including null.
     */
    private fun handleBackButton() {
        val journey = viewModel.signUpJourney.value
        journey.let {
            if (it != NAVIGATION_SIGN_IN) {
                invisible(ivChevronBack)
            } else {
                visible(ivChevronBack)
            }
        }
    }

    /**
     * Tied to viewLifecycleOwner. When the keyboard opens, the fur image is removed from the
     * layout and the scroll view scrolls toward its bottom; closing the keyboard reverses both.
     */
    private fun setupKeyboardListener() {
        KeyboardVisibilityEvent.setEventListener(
            requireActivity(),
            viewLifecycleOwner,
            { isOpen ->
                if (isOpen) {
                    nestedScrollContainer.let { scrollView ->
                        gone(imageFur)
                        scrollView.smoothScrollTo(0, scrollView.bottom)
                    }
                } else {
                    nestedScrollContainer.let { scrollView ->
                        visible(imageFur)
                        scrollView.smoothScrollTo(0, scrollView.top)
                    }
                }
            }
        )
    }

    private fun observeLiveData() {
        // The Outcome status from user drives the overlay. On ERROR, a null message becomes an
        // empty toast through orEmpty, and the input shakes.
        viewModel.user.observe(viewLifecycleOwner, { outcome ->
            when (outcome.status) {
                Status.LOADING -> {
                    clLoadingContainer.isVisible = true
                }
                Status.SUCCESS -> {
                    clLoadingContainer.isVisible = false
                }
                Status.ERROR -> {
                    clLoadingContainer.isVisible = false
                    requireContext().toast(outcome.message.orEmpty())
                    shakeInputView(editTextPhoneNumberInput)
                }
                else -> {
                }
            }
        })
        // This observer has no LOADING branch, so it only hides the overlay. On ERROR every
        // journey gets the general network toast and the shake, and the partnership journey also
        // gets the support dialog.
        viewModel.signInTextLogin.observe(viewLifecycleOwner, { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    clLoadingContainer.isVisible = false
                }
                Status.ERROR -> {
                    clLoadingContainer.isVisible = false
                    toastGeneralNetworkError(requireContext())
                    val journey = viewModel.signUpJourney.value
                    if (journey == NAVIGATION_PARTNERSHIP_SIGN_UP) {
                        showErrorDialog()
                    }
                    shakeInputView(editTextPhoneNumberInput)
                }
                else -> {
                }
            }
        })

        // The checkbox image follows phone_opt_in from the latest request, and a null request
        // leaves the current image. The consent tap handler never sets the image itself, so it
        // changes only when this LiveData emits.
        viewModel.createUserNetworkRequest.observe(viewLifecycleOwner, { request ->
            request?.let {
                if (it.phone_opt_in) {
                    iconPromotionConsent.setImageResource(R.drawable.ic_checked)
                } else {
                    iconPromotionConsent.setImageResource(R.drawable.ic_unchecked)
                }
            }
        })
    }

    /**
     * Built fresh on each call, so every partnership error emission opens a new dialog. The window
     * background is made transparent so only the inflated layout's own background shows.
     */
    private fun showErrorDialog() {

        val builder = AlertDialog.Builder(requireContext())
        val dialogView = layoutInflater.inflate(R.layout.dialog_error_sign_in, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val close = dialogView.findViewById<TextView>(R.id.textClose)
        val resend = dialogView.findViewById<TextView>(R.id.textResendDescription)

        close.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        // Offers an email to the address in R.string.support_email through a chooser. The dialog
        // stays open.
        resend.setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "plain/text"
            emailIntent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(requireContext().resources.getString(R.string.support_email))
            )
            startActivity(Intent.createChooser(emailIntent, ""))
        }

        dialog.show()
    }

    private fun setupClickListeners() {
        // Order matters here: analytics fires first, then the reformatted number is stored, then
        // navigation runs. For example, a reformatted length of 9 skips all three steps and only
        // shakes the field.
        buttonCellPhoneNumberCTA.setOnClickListener {
            val phoneNumber = editTextPhoneNumberInput.text.toString()
            if (phoneNumber.reformatPhoneNumber().length == PHONE_NUMBER_LENGTH) {
                val journey = viewModel.signUpJourney.value
                journey.let {
                    if (it == NAVIGATION_WEB_TO_CHAT) {
                        fireDeferredDeepLinkEvent()
                    } else if (it == NAVIGATION_PARTNERSHIP_SIGN_UP) {
                        // partnerId is force-unwrapped, so the partnership journey must have a
                        // partner id before this tap or the tap throws. The type and name are
                        // lowercased and may be null.
                        requireContext().fireContinuePhoneNumber(
                            viewModel.partnerId.value!!,
                            viewModel.partnershipContent.value?.data?.type?.lowercase(),
                            viewModel.partnershipContent.value?.data?.name?.lowercase()
                        )
                    } else if (it == NAVIGATION_WIN_BACK) {
                        fireWinbackLinkEvent()
                    }
                }

                viewModel.capturePhoneNumber(phoneNumber.reformatPhoneNumber())
                findNavController().navigate(R.id.action_cell_phone_login_to_cell_phone_validation)
            } else {
                shakeInputView(editTextPhoneNumberInput)
            }
        }

        // Only the sign-in journey handles this tap; in every other journey it does nothing.
        vBackHitBox.setOnClickListener {
            val journey = viewModel.signUpJourney.value
            if (journey == NAVIGATION_SIGN_IN) {
                requireActivity().onBackPressed()
            }
        }

        iconPromotionConsent.setOnClickListener {
            // Only asks the view model to change consent. The icon updates through the
            // createUserNetworkRequest observer.
            viewModel.updateCreateUserPromotionConsent()
        }
    }

    /**
     * Untyped Segment track call for the web-to-chat journey, with funnel sign_in_deep_link.
     */
    private fun fireDeferredDeepLinkEvent() {
        Analytics.with(requireContext()).track(
            "CTA Clicked",
            Properties()
                .putValue("location", "primary_cta")
                .putValue("screen_title", "enter phone number")
                .putValue("text", "continue")
                .putValue("funnel", "sign_in_deep_link")
        )
    }

    /**
     * Same event shape for the win-back journey, differing only in funnel.
     */
    private fun fireWinbackLinkEvent() {
        Analytics.with(requireContext()).track(
            "CTA Clicked",
            Properties()
                .putValue("location", "primary_cta")
                .putValue("screen_title", "enter phone number")
                .putValue("text", "continue")
                .putValue("funnel", "winback")
        )
    }

    /**
     * Only changes the button's look. A reformatted length of exactly 10 gives the enabled style;
     * anything else, including an emptied field, gives the disabled style.
     */
    private fun setupTextWatcher() {
        editTextPhoneNumberInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    val canEnableCTA = s.toString().reformatPhoneNumber().let {
                        if (it.length == PHONE_NUMBER_LENGTH)
                            true else false
                    }
                    enableCtaButton(canEnableCTA)
                } else {
                    enableCtaButton()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Intentionally empty
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Intentionally empty
            }
        })
    }

    /**
     * Swaps the background and text color only; the button is never actually disabled. The default
     * false gives the disabled look.
     */
    private fun enableCtaButton(enable: Boolean = false) {
        if (enable) {
            buttonCellPhoneNumberCTA.setBackgroundResource(R.drawable.fuzzy_yellow_button)
            buttonCellPhoneNumberCTA.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_dark
                )
            )
        } else {
            buttonCellPhoneNumberCTA.setBackgroundResource(R.drawable.fuzzy_yellow_button_disabled)
            buttonCellPhoneNumberCTA.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_light
                )
            )
        }
    }

    /**
     * Shows the attention background while the shake runs. At the end, a focused field returns to
     * the normal background; otherwise it is given focus and the disabled-input background.
     */
    private fun shakeInputView(view: EditText) {
        val errorShake = AnimationUtils.loadAnimation(activity, R.anim.shake_view)
        errorShake.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                view.setBackgroundResource(R.drawable.background_input_attention)
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (view.hasFocus()) {
                    view.setBackgroundResource(R.drawable.background_input)
                } else {
                    view.requestFocus()
                    view.setBackgroundResource(R.drawable.background_input_disabled)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
                // Intentionally empty
            }
        })
        view.startAnimation(errorShake)
    }
}
