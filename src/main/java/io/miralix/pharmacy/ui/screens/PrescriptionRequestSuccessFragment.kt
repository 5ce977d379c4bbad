/*
 * Shows the confirmation after a refill request and asks whether follow-up goes by phone or
 * e-mail, prefilled from SharedPrefManager. Text watchers restyle the Done button as the entry
 * turns valid or invalid, but the button stays clickable, so the click handler checks the entry
 * again before patching the request through the shared PharmacyViewModel. A patch observer
 * registered just before each patch finishes the activity on success or shows a toast on error.
 * The subtitle carries a tappable phrase that leads to chat, and a keyboard listener scrolls the
 * form.
 */
package io.miralix.pharmacy.ui.screens

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.santalu.widget.MaskEditText
import io.miralix.R
import io.miralix.common.endingPosition
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.reformatPhoneNumber
import io.miralix.common.startingPosition
import io.miralix.common.toastGeneralNetworkError
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.manager.SharedPrefManager
import io.miralix.pharmacy.segment.fireRxRequestConfirmation
import io.miralix.pharmacy.segment.fireRxStartChat
import io.miralix.pharmacy.segment.trackRxPrescriptionSuccessView
import io.miralix.pharmacy.ui.PharmacyActivity
import io.miralix.pharmacy.ui.PharmacyViewModel
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * A phone entry counts as complete only when reformatPhoneNumber yields exactly this many
 * characters.
 */
const val PHONE_NUMBER_LENGTH: Int = 10

class PrescriptionRequestSuccessFragment : Fragment() {

  /**
   * Resolved lazily on first use with the activity as store owner, so it is the same
   * PharmacyViewModel the other activity-scoped pharmacy screens get; first use needs the fragment
   * attached.
   */
  private val viewModel by lazy { getSharedViewModel<PharmacyViewModel>(from = { activity as ViewModelStoreOwner }) }
  private lateinit var textSubtitle: TextView
  private lateinit var radioButtonPhone: RadioButton
  private lateinit var radioButtonEmail: RadioButton
  private lateinit var imageClose: ImageView
  private lateinit var editTextPhone: MaskEditText
  private lateinit var editTextEmail: AppCompatEditText
  private lateinit var buttonDone: Button
  private lateinit var nestedScrollContainer: NestedScrollView

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.fragment_prescription_request_success, container, false)
    textSubtitle = view.findViewById(R.id.textTriageEndMessage)
    radioButtonPhone = view.findViewById(com.miralix.fuzzy.R.id.recommendationStatusBarFrequency)
    radioButtonEmail = view.findViewById(com.miralix.fuzzy.R.id.recommendationStatusBar)
    imageClose = view.findViewById(R.id.imageHelp)
    editTextPhone = view.findViewById(R.id.emptyInboxMessage)
    editTextEmail = view.findViewById(R.id.elastic)
    buttonDone = view.findViewById(R.id.buttonItemCategoryChip)
    nestedScrollContainer = view.findViewById(R.id.notification_main_column_container)
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val context = requireContext()
    context.trackRxPrescriptionSuccessView()
    setOnClickListeners()
    setClickableText()
    setupKeyboardListener()
    editTextPhone.visible()
    editTextEmail.gone()
    // This prefill runs before setupTextWatcher registers the watchers, so it does not restyle the
    // button; enableCTAButton at the end of this method styles it as enabled whatever number was
    // prefilled.
    editTextPhone.setText(SharedPrefManager.default.phoneNumber)

    // By the time this runs the watchers exist, so rewriting the saved number lets the phone
    // watcher restyle the button for it.
    radioButtonPhone.setOnClickListener {
      editTextEmail.gone()
      editTextPhone.visible()
      editTextPhone.setText(SharedPrefManager.default.phoneNumber)
    }
    // Writing the saved address fires the e-mail watcher, which restyles the button unless that
    // text is empty.
    radioButtonEmail.setOnClickListener {
      editTextPhone.invisible()
      editTextEmail.visible()
      editTextEmail.setText(SharedPrefManager.default.email)
    }
    setupTextWatcher()
    enableCTAButton()
  }

  private fun setOnClickListeners() {
    imageClose.setOnClickListener {
      activity?.finish()
    }
    buttonDone.setOnClickListener {
      // The button is only restyled, never disabled, so every tap lands here and the entry is
      // checked again before any patch.
      if (radioButtonPhone.isChecked) {
        // A blank or incomplete number sends no patch, but the confirmation event below still fires.
        if (editTextPhone.text.toString().reformatPhoneNumber().length == PHONE_NUMBER_LENGTH) {
          // Observation starts before the patch so the outcome of this request is caught.
          observePatchedPrescriptionRequest()
          viewModel.patchPrescriptionRequest(
            phone = editTextPhone.text.toString()
          )
        }
        viewModel.selectedPrescribingState.value?.let { state ->
          requireContext().fireRxRequestConfirmation(
            petId = viewModel.selectedPharmacyPet.value!!.id,
            state = state.name,
            isByPhone = radioButtonPhone.isChecked
          )
        }
        // Returning keeps the e-mail branch from also running on the same tap.
        return@setOnClickListener
      }
      // With neither option checked, a tap does nothing.
      if (radioButtonEmail.isChecked) {
        // An invalid address sends no patch, yet the confirmation event below still fires.
        if (isValidEmailAddress(editTextEmail.text.toString())) {
          observePatchedPrescriptionRequest()
          viewModel.patchPrescriptionRequest(
            email = editTextEmail.text.toString()
          )
        }
        viewModel.selectedPrescribingState.value?.let { state ->
          requireContext().fireRxRequestConfirmation(
            petId = viewModel.selectedPharmacyPet.value!!.id,
            state = state.name,
            isByPhone = radioButtonPhone.isChecked
          )
        }
      }
    }
  }

  /**
   * Re-registers one observer for the patch outcome. Observers this fragment owns are removed
   * first, so repeated taps do not stack them. Because LiveData replays its held value to a new
   * observer, the value held at registration is remembered and skipped by reference: if an earlier
   * tap left an ERROR, its replay is ignored, the next LOADING falls through to else, and a new
   * SUCCESS finishes the activity.
   */
  private fun observePatchedPrescriptionRequest() {
    val previousOutcome = viewModel.patchedDomainPrescriptionV2.value
    viewModel.patchedDomainPrescriptionV2.removeObservers(this)
    viewModel.patchedDomainPrescriptionV2.observe(
      this
    ) { outcome ->
      if (outcome === previousOutcome) return@observe
      when (outcome.status) {
        Status.SUCCESS -> {
          activity?.finish()
        }
        Status.ERROR -> {
          requireContext().toastGeneralNetworkError()
        }
        else -> {
        }
      }
    }
  }

  /**
   * Marks the second string's text inside the subtitle as tappable; a tap fires the start-chat
   * event when a state is selected and then hands the pet id to finishToChat.
   */
  private fun setClickableText() {
    val stringFull = resources.getString(R.string.switch_chat_dialog_subtitle)
    val stringClickable = resources.getString(R.string.terms_of_us_close)
    val spannableString = SpannableString(stringFull)
    val clickableSpanHelp = object : ClickableSpan() {
      override fun onClick(view: View) {
        viewModel.selectedPrescribingState.value?.let { state ->
          requireContext().fireRxStartChat(
            petId = viewModel.selectedPharmacyPet.value!!.id,
            state = state.name
          )
        }
        (activity as PharmacyActivity).finishToChat(
          viewModel.selectedPharmacyPet.value?.id ?: ""
        )
      }
    }
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
    spannableString.setSpan(
      clickableSpanHelp,
      stringFull.startingPosition(stringClickable),
      stringFull.endingPosition(stringClickable),
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    textSubtitle.text = spannableString
    // Without LinkMovementMethod the ClickableSpan would not receive taps.
    textSubtitle.movementMethod = LinkMovementMethod.getInstance()
  }

  private fun isValidEmailAddress(email: String): Boolean {
    // matches() requires the whole input to fit the pattern, so surrounding spaces fail.
    return Patterns.EMAIL_ADDRESS.matcher(email).matches()
  }

  private fun setupTextWatcher() {
    editTextPhone.addTextChangedListener(object : TextWatcher {

      // Empty text or any reformatted length other than ten styles the button as disabled: nine
      // characters after reformatting disable it, ten enable it.
      override fun afterTextChanged(editable: Editable) {
        if (editable.toString().isNotEmpty()) {
          if (editable.toString().reformatPhoneNumber().length == PHONE_NUMBER_LENGTH) {
            enableCTAButton()
          } else {
            disableCTAButton()
          }
        } else {
          disableCTAButton()
        }
      }

      override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
      ) {
      }

      override fun onTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
      ) {
      }
    })
    editTextEmail.addTextChangedListener(object : TextWatcher {

      // Unlike the phone watcher, empty text changes nothing here, so clearing the address keeps
      // whatever style the button had.
      override fun afterTextChanged(editable: Editable) {
        if (editable.toString()
          .isNotEmpty()
        ) {
          if (isValidEmailAddress(editable.toString())) {
            enableCTAButton()
          } else {
            disableCTAButton()
          }
        }
      }

      override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
      ) {
      }

      override fun onTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
      ) {
      }
    })
  }

  /**
   * Only background and text colour change; isEnabled is untouched, so this is purely visual.
   */
  private fun enableCTAButton() {
    buttonDone.setBackgroundResource(R.drawable.background_form_button_disable)
    buttonDone.setTextColor(
      ContextCompat.getColor(
        requireContext(),
        R.color.text_base
      )
    )
  }

  /**
   * Visual only as well; taps still reach the click handler.
   */
  private fun disableCTAButton() {
    buttonDone.setBackgroundResource(R.drawable.background_file_upload)
    buttonDone.setTextColor(
      ContextCompat.getColor(
        requireContext(),
        R.color.text_dark
      )
    )
  }

  /**
   * Bound to viewLifecycleOwner, so the listener goes away with the view. On open it scrolls to
   * the container's bottom coordinate and on close to its top coordinate, both measured in its
   * parent.
   */
  private fun setupKeyboardListener() {
    KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner) { isOpen ->
      if (isOpen) {
        nestedScrollContainer.smoothScrollTo(0, nestedScrollContainer.bottom)
      } else {
        nestedScrollContainer.smoothScrollTo(0, nestedScrollContainer.top)
      }
    }
  }
}
