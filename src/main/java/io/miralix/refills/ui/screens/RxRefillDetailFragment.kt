/*
 * Shows the detailed prescription that RxRefillActivity asked its shared view model to fetch.
 * onCreateView binds the views and onViewCreated wires the back icon and the contact links.
 * onResume (re)subscribes to the view model's LiveData, and each successful outcome fills the text
 * views, with NA for missing values. The links cast the host to RxRefillActivity and call its
 * email and phone actions, so the fragment relies on being hosted by that activity.
 */
package io.miralix.refills.ui.screens

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import io.miralix.R
import io.miralix.common.endingPosition
import io.miralix.common.startingPosition
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.pharmacy.domain.DomainPrescriptionV2
import io.miralix.refills.RxRefillViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * Placeholder text shown for any prescription field that has no usable value.
 */
const val NA = "N/A"

class RxRefillDetailFragment : Fragment() {

    private val viewModel: RxRefillViewModel by lazy {
        // The lookup is scoped to the host activity, so this sees the same detailedPrescription
        // that RxRefillActivity.onCreate started loading.
        getSharedViewModel<RxRefillViewModel>(from = { activity as ViewModelStoreOwner })
    }


    private lateinit var iconBack: ImageView

    private lateinit var textOtherInquiries: TextView

    private lateinit var textRefills: TextView
    private lateinit var textDosage: TextView
    private lateinit var textExpires: TextView
    private lateinit var textIssuedOn: TextView
    private lateinit var textPetName: TextView
    private lateinit var textMedication: TextView
    private lateinit var textForm: TextView

    private lateinit var textRefillsTitle: TextView
    private lateinit var textDosageTitle: TextView
    private lateinit var textExpiresTitle: TextView
    private lateinit var textIssuedOnTitle: TextView
    private lateinit var textPetNameTitle: TextView
    private lateinit var textMedicationTitle: TextView
    private lateinit var textFormTitle: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Passing false for attach leaves adding the view to the container to the fragment
        // manager.
        val view = inflater.inflate(R.layout.fragment_rx_refill_detail, container, false)

        iconBack = view.findViewById(R.id.iconConfetti)

        textDosage = view.findViewById(R.id.textFeaturedContentTitle)
        textForm = view.findViewById(R.id.textInputEmail)
        textMedication = view.findViewById(R.id.textOrderInfoDescription)
        textRefills = view.findViewById(R.id.textSpacerNoButtons)
        textIssuedOn = view.findViewById(R.id.textLastOrder)
        textOtherInquiries = view.findViewById(R.id.textFeaturedContentLengthLesson)
        textExpires = view.findViewById(R.id.textHeaderSectionTitleCounter)
        textPetName = view.findViewById(R.id.textPushTitle)

        textRefillsTitle = view.findViewById(R.id.textStart)
        textDosageTitle = view.findViewById(R.id.textFemale)
        textExpiresTitle = view.findViewById(R.id.textHeaderTitle)
        textIssuedOnTitle = view.findViewById(R.id.textLessonDetailLengthDuration)
        textPetNameTitle = view.findViewById(R.id.textQueuePosition)
        textMedicationTitle = view.findViewById(R.id.textPetImageTitle)
        textFormTitle = view.findViewById(R.id.textInputFirstName)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
        setClickableText()
    }

    override fun onResume() {
        super.onResume()
        observeDetailedPrescription()
    }

    private fun observeDetailedPrescription() {
        // onResume runs every time the fragment returns to the foreground, so old observers are
        // removed first; otherwise each resume would add another one and setData would run once
        // per observer. The new observer also receives the latest stored outcome immediately.
        viewModel.detailedPrescription.removeObservers(this)
        viewModel.detailedPrescription.observe(this, Observer { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    outcome.data?.let {
                        setData(it)
                    }
                }
                else -> {
                }
            }
        })
    }


    private fun setData(prescription: DomainPrescriptionV2) {
        textPetName.text = prescription.petName ?: NA

        textMedication.text =  prescription.otherMedication ?: NA

        textDosage.text = prescription.dosageUnits ?: NA

        textForm.text =  prescription.dosageForm ?: NA

        // A blank issue date such as "  " is shown as NA, whereas the other fields show an empty
        // string as it is and fall back to NA only on null.
        textIssuedOn.text = prescription.issueDate?.ifBlank { null } ?: NA

        textExpires.text = prescription.expirationDate ?: NA

        // A null or non-positive count shows NA, and a positive count is truncated to a whole
        // number, e.g. 2.0 gives "2" and 2.7 also gives "2".
        textRefills.text = if ((prescription.refills ?: 0.0) > 0.0) prescription.refills?.toInt()
            .toString() else NA
    }



    private fun setOnClickListeners() {

        iconBack.setOnClickListener {
            // Finishing the host activity closes the whole refill screen, not just this fragment.
            activity?.finish()
        }

    }

    private fun setClickableText() {

        // Both the phone text and the email text must occur inside this text, since their
        // positions within it define the link ranges.
        val text = resources.getString(R.string.rx2_prescription_process_title)
        val emailText = resources.getString(R.string.support_email)
        val phoneText = resources.getString(R.string.tracker_bottom_sheet_enabled_success)

        val spanText = SpannableString(text)

        // The phone link spans phoneText within text, using the range that startingPosition and
        // endingPosition return.
        spanText.setSpan(object :
            ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                // The base span styling is applied first and only the colour is replaced
                // afterwards.
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.text_dark)
            }

            // The host must be RxRefillActivity for this cast to succeed.
            override fun onClick(widget: View) {
                (activity as RxRefillActivity).startPhoneIntent()
            }

        }, startingPosition(text, phoneText), endingPosition(text, phoneText), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The email link spans emailText within text in the same way.
        spanText.setSpan(object :
            ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.text_dark)
            }

            // The tap opens the mail app through the host activity, as the phone link does.
            override fun onClick(widget: View) {
                (activity as RxRefillActivity).startEmailIntent()
            }

        }, startingPosition(text, emailText), endingPosition(text, emailText),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textOtherInquiries.text = spanText
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick
        // handlers; without it the links would not react to taps.
        textOtherInquiries.movementMethod = LinkMovementMethod.getInstance()
    }

}
