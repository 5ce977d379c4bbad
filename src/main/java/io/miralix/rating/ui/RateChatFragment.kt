/*
 * Runs the chat rating sheet: the user picks a positive or negative score, may pick a reason or
 * write a comment, then submits or skips. Views are bound in onCreateView, and onViewCreated
 * attaches click listeners and LiveData observers. State lives in three view models shared with
 * the activity: showRating switches the sheet between its rating state and its default state, and
 * chatRateResponse decides what follows a submit. That can be a thank-you view, closing the sheet,
 * or fetching a consult summary whose result opens ConsultSummaryActivity. Skipping submits the
 * score "offered" and closes the sheet at once.
 */
package io.miralix.rating.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import io.miralix.R
import io.miralix.chat.data.isRateableChatType
import io.miralix.chat.ui.ChatViewModel
import io.miralix.common.backgroundTint
import io.miralix.common.font
import io.miralix.common.gone
import io.miralix.common.textColor
import io.miralix.common.visible
import io.miralix.consultsummary.ui.ConsultSummaryActivity
import io.miralix.consultsummary.ui.ConsultSummaryViewModel
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.home.ui.MainViewModel
import io.miralix.manager.SharedPrefManager
import io.miralix.rating.domain.model.DomainReason
import io.miralix.utils.DateUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Every lateinit view field is assigned only in onCreateView, so a method that touches one earlier
 * throws UninitializedPropertyAccessException.
 */
class RateChatFragment : Fragment() {

    // Activity's ViewModel
    private val viewModel by sharedViewModel<RateChatViewModel>()

    // Activity's ViewModel
    private val chatViewModel by sharedViewModel<ChatViewModel>()

    // Activity's ViewModel
    private val mainViewModel by sharedViewModel<MainViewModel>()

    // Fragment's ViewModel
    private val consultSummaryViewModel: ConsultSummaryViewModel by viewModel()

    /**
     * The two score choices. Each click swaps both drawables between their selected and plain
     * variants, and resetToDefaultViews puts back the plain ones.
     */
    private lateinit var imageNegative: ImageView
    private lateinit var imagePositive: ImageView
    /**
     * Has two roles: it submits during rating, but showBackToHome swaps its click listener to
     * close(). Only resetToDefaultViews restores the submit listener.
     */
    private lateinit var buttonRate: Button

    private lateinit var layoutRatePositive: LinearLayout

    // Submit OK components
    private lateinit var imageSubmitOk: ImageView
    /**
     * Written by the showRating observer, checkWelcomeBackRate, showBackToHome and
     * resetToDefaultViews. The last of these to run sets the shown title.
     */
    private lateinit var textTitleRate: TextView
    private lateinit var textSubtitleRate: TextView
    private lateinit var buttonSkip : Button

    // Group
    private lateinit var groupRateInProgress: Group

    // Negative specific views
    private lateinit var layoutRateNegative: LinearLayout
    /**
     * Filled at run time from listReasons. Each radio button's id is a reason code, not a
     * generated view id.
     */
    private lateinit var radioGroupReasons: RadioGroup
    private lateinit var editTextNegativeComments: TextInputEditText
    private lateinit var editTextPositiveComments: TextInputEditText

    /**
     * Runs once for each fragment instance, before any view exists, so the reasons may already be
     * loaded by the time the negative image is tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Request satisfaction reasons
        viewModel.getSatisfactionReasons()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = inflater.inflate(R.layout.fragment_rate, container, false)
        imageNegative = layout.findViewById(R.id.imageNegative)
        imagePositive = layout.findViewById(R.id.imagePositive)
        buttonRate = layout.findViewById(R.id.buttonRate)
        layoutRatePositive = layout.findViewById(R.id.layoutRatePositive)

        // Submit OK components
        imageSubmitOk = layout.findViewById(R.id.imageSubmitOk)
        textTitleRate = layout.findViewById(R.id.textTitleRate)
        textSubtitleRate = layout.findViewById(R.id.textSubtitleRate)
        buttonSkip = layout.findViewById(R.id.buttonSkip)

        // Group
        groupRateInProgress = layout.findViewById(R.id.groupRateInProgress)

        // Negative specific views
        layoutRateNegative = layout.findViewById(R.id.layoutRateNegative)
        radioGroupReasons = layout.findViewById(R.id.radioGroupReasons)
        editTextNegativeComments = layout.findViewById(R.id.editTextNegativeComments)
        editTextPositiveComments = layout.findViewById(R.id.editTextPositiveComments)

        return layout
    }

    /**
     * LiveData hands its current value to these observers once the view lifecycle starts, so a
     * sheet already marked as shown is laid out again after the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListenerImagePositive()
        setListenerImageNegative()
        setListenerButtonRate()
        setListenerButtonSkip()
        setObservers()
    }

    override fun onResume() {
        super.onResume()
        // Checked again on every resume, unless the submit OK view is shown, so the welcome-back
        // title follows the current state after the screen returns to the foreground.
        if (imageSubmitOk.visibility != View.VISIBLE) checkWelcomeBackRate()
    }

    private fun setObservers() {
        // Response of the submitted rate
        viewModel.chatRateResponse.observe(viewLifecycleOwner, Observer { outcome ->
            when (outcome.status) {
                // Example: with score "good", if isBeforeXDays returns false for
                // lastAppReviewAskAt and 120, the app-review flag is raised before the branch
                // below.
                Status.SUCCESS -> {
                    // Check submit app review
                    if (viewModel.scoreSelected.value.equals("good") && !DateUtils.isBeforeXDays(
                            SharedPrefManager.default.lastAppReviewAskAt,
                            120))
                    {
                        // Set before showBackToHome() reads shouldAskForAppReview, so the title
                        // it chooses takes it into account.
                        mainViewModel.shouldAskForAppReview.value = true
                    }
                    // Has three outcomes: a welcome-back rating shows the thank-you view, a
                    // rateable chat closes the sheet and fetches its summary, and any other chat
                    // shows the thank-you view.
                    if (viewModel.isWelcomeBackRate) {
                        // A past chat's rating thanks the user (a skipped sheet is already closed)
                        if (viewModel.showRating.value == true) showBackToHome()
                    } else if (isRateableChatType(chatViewModel.typeChat.value)) {
                        // The sheet is hidden first. The summary screen opens later from the
                        // chatThreads observer, once the fetch succeeds.
                        close()
                        // Show summary consultation
                        consultSummaryViewModel.fetchChatThreadsConsultSummaries(
                            viewModel.getChatThreadsConversationId().toString()
                        )
                    } else {
                        // Non-rateable chat types show the submit OK view
                        showBackToHome()
                    }
                }
                // The button was disabled on tap in setListenerButtonRate. It is re-enabled here
                // only if the sheet is still shown, because a skipped sheet has already closed.
                Status.ERROR -> {
                    Toast.makeText(context, R.string.general_error, Toast.LENGTH_SHORT)
                        .show()
                    // Allow submitting again while the rating sheet is still shown
                    if (viewModel.showRating.value == true) buttonRate.isEnabled = true
                }
                else -> { /* Do nothing */ }
            }
        })
        // Launch rating UI
        viewModel.showRating.observe(viewLifecycleOwner) { showRating ->
            if (showRating) {
                // Check if it's necessary to show the subtitle (based on chat type)
                if (isRateableChatType(chatViewModel.typeChat.value)) {
                    // Rateable chat types get the subtitle and a title that includes the stored
                    // user name. checkWelcomeBackRate runs after this and overwrites both for
                    // welcome-back ratings.
                    visible(textSubtitleRate)
                    textTitleRate.text =
                        getString(R.string.rate_title_consult_summary, SharedPrefManager.default.name)
                    textSubtitleRate.text = getString(R.string.rate_subtitle_consult_summary)
                }
                checkWelcomeBackRate()
            } else {
                // Hiding the sheet, through close() or a skip, lands here and returns every view
                // to its default state, ready for the next rating.
                resetToDefaultViews()
            }
        }
        // Observe to get ChatThreads/ConsultSummaries endpoint response
        consultSummaryViewModel.chatThreads.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                // Only the first summary is opened. Null or empty data opens nothing and leaves
                // the outcome as it is.
                Status.SUCCESS -> {
                    // Open Consult Summary Activity
                    outcome.data?.firstOrNull()?.let { consultItem ->
                        val intent = Intent(requireContext(), ConsultSummaryActivity::class.java)
                        // These extra keys are the ones ConsultSummaryActivity reads. The consult
                        // id is sent as a String.
                        intent.putExtra("Pet_ID", consultItem.petId)
                        intent.putExtra("Consult_ID", consultItem.id.toString())
                        // Sends an empty string when no chat id is set.
                        intent.putExtra("chat_id", chatViewModel.chatId.value ?: "")
                        intent.putExtra("is_from_chat", true)
                        requireContext().startActivity(intent)
                        // Handled: a recreated view must not open the summary again.
                        consultSummaryViewModel.chatThreads.value = Outcome.unitialized()
                    }
                }
                else -> { /* Do nothing */ }
            }
        }
        // The flag is cleared at the end so the observer does not skip again when the view is
        // recreated with the flag still true.
        viewModel.skipRating.observe(viewLifecycleOwner) {
            if (it) {
                // The score must be set before submit(), because submitRate sends whatever score
                // is set at that moment.
                viewModel.setScore("offered")
                submit()
                close()
                viewModel.skipRating.value = false
            }
        }

    }

    /**
     * Disabling on tap stops a second tap from sending a duplicate submit while the first request
     * is pending. Only the ERROR branch turns the button back on.
     */
    private fun setListenerButtonRate() {
        buttonRate.setOnClickListener {
            // Disable button before submitting
            buttonRate.isEnabled = false
            submit()
        }
    }

    private fun setListenerButtonSkip() {
        buttonSkip.setOnClickListener {
            viewModel.skipRating.value = true
        }
    }

    /**
     * For a current chat, the chat is stopped, reset for its type and minimized before the rating
     * is sent.
     */
    private fun submit() {
        // A welcome-back rating is of a past chat: the chat in progress stays as it is.
        if (!viewModel.isWelcomeBackRate) {
            chatViewModel.stopChat()
            // Requires typeChat to be set, because !! throws NullPointerException when it is null.
            chatViewModel.resetChat(chatViewModel.typeChat.value!!)
            chatViewModel.minimizeChat()
        }
        viewModel.submitRate()
    }

    /**
     * A negative score keeps the rate button disabled until a reason is checked, or until a
     * comment is typed in the negative field.
     */
    private fun setListenerImageNegative() {
        imageNegative.setOnClickListener {
            viewModel.setScore("bad")
            // Sets UI
            visible(layoutRateNegative)
            gone(layoutRatePositive)
            imageNegative.setImageResource(R.drawable.ic_rate_negative_selected)
            imagePositive.setImageResource(R.drawable.ic_rate_positive)
            // Set radio group with reasons
            viewModel.listReasons.observe(viewLifecycleOwner) {
                // The radio group is rebuilt each time the reason list emits, so a new emission
                // also clears the reason that was checked.
                createReasonsRadioButtons(it)
            }
            // Disable button rate and listen to comments
            disableButtonRate()
            setEditTextNegativeCommentsListener()
        }
    }

    /**
     * A positive score needs no reason, so the button is enabled right away and the comment is
     * optional.
     */
    private fun setListenerImagePositive() {
        imagePositive.setOnClickListener {
            viewModel.setScore("good")
            // Sets UI
            gone(layoutRateNegative)
            visible(layoutRatePositive)
            imagePositive.setImageResource(R.drawable.ic_rate_positive_selected)
            imageNegative.setImageResource(R.drawable.ic_rate_negative)
            // Enable button rate
            enableButtonRate()
            setEditTextPositiveCommentsListener()
        }
    }

    /**
     * Existing buttons are removed first, so a new emission replaces the reasons rather than
     * adding to them. A null list leaves the group empty, but the listener is still attached.
     */
    private fun createReasonsRadioButtons(list: List<DomainReason>?) {
        radioGroupReasons.removeAllViews()
        if (list != null) {
            for (reason in list) {
                val radioButton = RadioButton(radioGroupReasons.context)
                // The reason code becomes the view id, so checkedRadioButtonId is a reason code
                // and the check against OTHER_REASON_CODE below compares against one.
                radioButton.id = reason.reasonCode
                radioButton.text = reason.value
                radioButton.setTextColor(requireContext().textColor(R.color.text_base))
                radioButton.typeface =
                    requireContext().font(
                        R.font.maison_neue_app_book,
                    )
                radioButton.setButtonDrawable(R.drawable.reason_radio_button)
                val params = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                // Example: these fixed pixel values give 40 px of vertical spacing between
                // reasons, and that spacing looks smaller on denser screens.
                params.setMargins(0, 20, 0, 20) // left, top, right, bottom margins (values are in pixels)
                radioButton.layoutParams = params
                // 18 px of left padding sets the gap between the radio drawable and the label.
                radioButton.setPadding(18, 0, 0, 0)
                radioGroupReasons.addView(radioButton)
            }
        }
        // The listener is attached again after every rebuild of the group.
        setRadioGroupReasonsListener()
    }

    private fun setRadioGroupReasonsListener() {
        radioGroupReasons.setOnCheckedChangeListener { _, checkedId ->
            val id = radioGroupReasons.checkedRadioButtonId
            val reasonSelected = radioGroupReasons.findViewById<RadioButton>(
                radioGroupReasons.checkedRadioButtonId
            ).text.toString()
            viewModel.setReasonSelected(id, reasonSelected)
            // For the reason with id OTHER_REASON_CODE, a comment is required: the field is enabled
            // and the button stays disabled until text is entered. Any other reason enables the
            // button and disables the field.
            if (checkedId == OTHER_REASON_CODE) {
                enableEditTextNegativeComments()
                // Keep the button disabled while no comment is entered
                if (editTextNegativeComments.text.isNullOrEmpty()) {
                    disableButtonRate()
                }
            } else {
                // Sets button rate to enabled
                enableButtonRate()
                // The field's text is left in place, so a comment typed earlier stays in the view
                // model through setNegativeComments.
                disableEditTextNegativeComments()
            }
        }
    }

    /**
     * Example: typing "a" enables the button, and deleting back to "" disables it again. The check
     * runs on every edit, whichever reason is checked.
     */
    private fun setEditTextNegativeCommentsListener() {
        editTextNegativeComments.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    disableButtonRate()
                } else {
                    enableButtonRate()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so the view model always holds the field's latest text.
                viewModel.setNegativeComments(s.toString())
            }
        })
    }

    /**
     * Only stores the text, so the positive comment never changes whether the button is enabled.
     */
    private fun setEditTextPositiveCommentsListener() {
        editTextPositiveComments.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.setPositiveComments(s.toString())
            }
        })
    }

    /**
     * The hint is cleared so a disabled field does not show the required-comment message.
     */
    private fun disableEditTextNegativeComments() {
        editTextNegativeComments.isEnabled = false
        editTextNegativeComments.hint = ""
    }

    /**
     * The hint is shown in the error color to mark the comment as required for this reason.
     */
    private fun enableEditTextNegativeComments() {
        editTextNegativeComments.isEnabled = true
        editTextNegativeComments.hint = resources.getString(R.string.rate_negative_hint_text)
        editTextNegativeComments.setHintTextColor(requireContext().textColor(R.color.error_message))
        editTextNegativeComments.typeface =
            requireContext().font(R.font.maison_neue_app_book)
    }

    /***
     ***   Welcome Back rate
     ************/
    private fun checkWelcomeBackRate() {
        // Called from onResume and from the showRating observer. Outside a welcome-back rating it
        // changes nothing, so whatever title is set stays.
        if (viewModel.isWelcomeBackRate) {
            // Show "Welcome back" title and subtitle
            textTitleRate.text = resources.getString(R.string.back_to_rate_title)
            textSubtitleRate.text = viewModel.welcomeBackText
            visible(textSubtitleRate)
        }
    }

    /**
     * The enabled state, the tint and the text color are always changed together, so the button's
     * look matches whether it can be tapped.
     */
    private fun enableButtonRate() {
        buttonRate.isEnabled = true
        buttonRate.backgroundTintList = requireContext().backgroundTint(R.color.rate_button_enabled)
        buttonRate.setTextColor(requireContext().textColor(R.color.text_dark))
    }

    private fun disableButtonRate() {
        buttonRate.isEnabled = false
        buttonRate.backgroundTintList = requireContext().backgroundTint(R.color.secondary_light)
        buttonRate.setTextColor(requireContext().textColor(R.color.text_light))
    }

    /**
     * Swaps the rating controls for the thank-you view and turns the button into a close button.
     */
    private fun showBackToHome() {
        visible(imageSubmitOk)
        gone(layoutRatePositive)
        gone(layoutRateNegative)
        gone(groupRateInProgress)
        gone(textSubtitleRate)

        if (mainViewModel.shouldAskForAppReview.value == true) {
            // With the app-review title the button label is left unchanged. The context?. chain
            // sets "" when the fragment has no context.
            textTitleRate.text = context?.resources?.getString(R.string.submit_app_review_title) ?: ""
        } else {
            textTitleRate.text = context?.resources?.getString(R.string.submitting_text_title) ?: ""
            buttonRate.text = context?.resources?.getString(R.string.submitting_text_button) ?: ""
        }

        buttonRate.isEnabled = true

        // This replaces the submit listener. resetToDefaultViews puts the submit listener back
        // when the sheet closes.
        buttonRate.setOnClickListener {
            close()
        }
    }

    /**
     * Setting the flag to false triggers the showRating observer, which then calls
     * resetToDefaultViews.
     */
    private fun close() {
        viewModel.showRating.value = false
    }

    /**
     * Puts the sheet back to its first state: no score chosen, empty comments and a disabled
     * submit button.
     */
    private fun resetToDefaultViews() {
        // Package Submit OK views
        gone(imageSubmitOk)
        visible(groupRateInProgress)
        textTitleRate.text = resources.getString(R.string.title_rate)
        gone(textSubtitleRate)
        buttonRate.text = resources.getString(R.string.button_rate)
        // Package Rating views (default)
        gone(layoutRateNegative)
        gone(layoutRatePositive)
        imagePositive.setImageResource(R.drawable.ic_rate_positive)
        imageNegative.setImageResource(R.drawable.ic_rate_negative)
        // Package comment views
        editTextNegativeComments.setText("")
        editTextPositiveComments.setText("")
        // Reset remaining
        disableButtonRate()
        // Restores the submit listener that showBackToHome replaced with close().
        setListenerButtonRate()
    }

}
