/*
 * Shows a confirmation screen that records a view analytics event when created and a
 * call-to-action event when its button is tapped. The layout is inflated, the close icon, button
 * and disclaimer text are cached, then listeners are attached and the disclaimer gets clickable
 * phone and e-mail spans. The view model is shared with the host activity, so the selected pet,
 * prescribing state and long prescription request come from earlier screens. Both the close icon
 * and the button finish the hosting activity.
 */
package io.miralix.pharmacy.ui.screens

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.miralix.R
import io.miralix.common.endingPosition
import io.miralix.common.startingPosition
import io.miralix.pharmacy.segment.fireRxPrescriptionRefillCTA
import io.miralix.pharmacy.segment.trackRxPrescriptionRefillSuccessView
import io.miralix.pharmacy.ui.PharmacyActivity
import io.miralix.pharmacy.ui.PharmacyViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PrescriptionSuccessFragment : Fragment() {

    private lateinit var iconClose: ImageView
    private lateinit var buttonCTA: Button
    private lateinit var textDisclaimer: TextView

    /**
     * Activity-scoped through Koin, so this fragment reads the same state the other pharmacy
     * screens wrote.
     */
    private val viewModel: PharmacyViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_prescription_success, container, false)
        iconClose = view.findViewById(R.id.iconMinimize)
        buttonCTA = view.findViewById(R.id.buttonConsultCTA)
        textDisclaimer = view.findViewById(R.id.textFeaturedContentLengthLesson)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Analytics Event trackRxPrescriptionRefillSuccessView
        val ctx = requireContext()
        ctx.trackRxPrescriptionRefillSuccessView()

        setOnClickListeners()
        setClickableText()
    }

    private fun setOnClickListeners() {
        iconClose.setOnClickListener {
            activity?.finish()
        }

        buttonCTA.setOnClickListener {
            // The event is sent only when a prescribing state is selected; the activity finishes
            // either way.
            viewModel.selectedPrescribingState.value?.let { selectedPrescribingState ->

                // Analytics Event  fireRxPrescriptionRefillCTA
                val ctx = requireContext()
                // Requires a selected pet whenever a prescribing state is set, because of the
                // non-null assertion.
                val petId = viewModel.selectedPharmacyPet.value!!.id
                val stateName = selectedPrescribingState.name
                // Falls back to an empty string when there is no request or it has no other
                // medication.
                val otherLongMedication = viewModel.networkLongPrescriptionRequest.value?.other_medication ?: ""
                ctx.fireRxPrescriptionRefillCTA(petId, stateName, otherLongMedication)

            }


            activity?.finish()
        }
    }


    // Makes the phone and e-mail parts of the disclaimer text clickable
    private fun setClickableText() {
        // The phone and e-mail strings are located inside this text to place the spans.
        val text: String = resources.getString(R.string.rx2_prescription_process_title)
        val phone: String = resources.getString(R.string.tracker_bottom_sheet_enabled_success)
        val email: String = resources.getString(R.string.support_email)
        val spannableString = SpannableString(text)
        val clickableSpanPhone: ClickableSpan = object : ClickableSpan() {
            // The cast requires the host activity to be a PharmacyActivity.
            override fun onClick(p0: View) {
                (activity as PharmacyActivity).startPhoneIntent()
            }

            // The super call keeps the default link styling, and only the colour is replaced.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.text_dark)
            }
        }
        val clickableSpanEmail: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.text_dark)
            }

            override fun onClick(p0: View) {
                (activity as PharmacyActivity).startEmailIntent()
            }
        }

        // Exclusive-exclusive bounds keep text inserted at either edge out of the span.
        spannableString.setSpan(
            clickableSpanPhone,
            text.startingPosition(phone),
            text.endingPosition(phone),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            clickableSpanEmail,
            text.startingPosition(email),
            text.endingPosition(email),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textDisclaimer.text = spannableString
        // Without this movement method the text view would not send taps to the spans.
        textDisclaimer.movementMethod = LinkMovementMethod.getInstance()
    }

}
