/*
 * Hosts a prescription list in an Epoxy recycler and a disclaimer text with clickable phone and
 * email links. onCreateView builds an RxController that calls back into this fragment, and
 * onViewCreated attaches that controller's adapter and builds the spans. On each resume the
 * fragment observes rxRefillList from the shared RxRefillViewModel and asks the view model to
 * fetch. Taps either open RxRefillActivity with intent extras or call methods on MainActivity. The
 * fragment casts its activity to MainActivity, so it must be hosted by that activity.
 */
package io.miralix.pharmacy.ui.screens

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.EpoxyRecyclerView
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.chat.segment.fireMxRxChat
import io.miralix.common.endingPosition
import io.miralix.common.gone
import io.miralix.common.startingPosition
import io.miralix.common.visible
import io.miralix.pharmacy.domain.RxUIItemType
import io.miralix.pharmacy.segment.fireContactFuzzy
import io.miralix.pharmacy.segment.firePrescriptionIconInfo
import io.miralix.pharmacy.segment.fireRxNeedNewPrescription
import io.miralix.pharmacy.segment.fireRxRefillPrescription
import io.miralix.pharmacy.ui.OnPrescriptionItemSelection
import io.miralix.refills.RxRefillViewModel
import io.miralix.refills.domain.DomainPrescriptionPreview
import io.miralix.refills.domain.RefillInfo
import io.miralix.refills.ui.epoxy.PrescriptionPreviewEpoxyModel
import io.miralix.refills.ui.epoxy.PrescriptionSubHeaderEpoxyModel
import io.miralix.refills.ui.epoxy.RefillInfoEpoxyModel
import io.miralix.refills.ui.epoxy.RxController
import io.miralix.refills.ui.screens.RxRefillActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements the three listener interfaces so the same instance can be passed to RxController for
 * info-icon, preview and spannable callbacks.
 */
class RxFragment : Fragment(),
    PrescriptionPreviewEpoxyModel.OnPrescriptionPreviewListener,
    PrescriptionSubHeaderEpoxyModel.OnInfoIconClickListener,
    RefillInfoEpoxyModel.OnSpannableClickListener {

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so other fragments of
     * that activity share its rxRefillList.
     */
    private val viewModel: RxRefillViewModel by sharedViewModel()

    private lateinit var rxController: RxController

    private lateinit var recyclerUIItems: EpoxyRecyclerView

    private lateinit var textDisclaimer: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rx, container, false).also {
            // The controller must exist before onViewCreated, because setRecyclerView reads its
            // adapter, and a lateinit read before assignment would throw.
            rxController = RxController(
                onPrescriptionItemSelection = createOnPrescriptionItemSelection(),
                onInfoIconClickListener = this,
                onPrescriptionPreviewListener = this,
                onSpannableClickListener = this
            )

            recyclerUIItems = it.findViewById(R.id.right_side)
            textDisclaimer = it.findViewById(R.id.textFeaturedContentLengthLesson)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecyclerView()
        setClickableText()
    }

    override fun onResume() {
        super.onResume()
        // The observer is registered and the fetch is requested on every resume, so returning from
        // RxRefillActivity or chat reloads the list.
        observeRxRefills()
        viewModel.fetchRxData()
    }

    /**
     * The receiver must read the extras with these same keys and types, an Int for the
     * prescription id and a String for the pet id.
     */
    override fun toDetailsClick(prescriptionId: Int, petId: String) {
        val intent = Intent(requireContext(), RxRefillActivity::class.java).apply {
            putExtra(PRESCRIPTION_TO_REFILL_KEY, prescriptionId)
            putExtra(PRESCRIPTION_TO_PET_ID_KEY, petId)
        }
        startActivity(intent)
    }

    override fun toChatClick(domainPrescriptionPreview: DomainPrescriptionPreview) {
        requireContext().fireContactFuzzy(domainPrescriptionPreview)
        (activity as MainActivity).startMxChat(petId = domainPrescriptionPreview.petId)
    }

    override fun onInfoTapped() {
        requireContext().firePrescriptionIconInfo()
        (activity as MainActivity).showInfoBottomSheet()
    }

    override fun emailClick() {
        (activity as MainActivity).startEmailIntent()
    }

    override fun phoneClick() {
        (activity as MainActivity).startPhoneIntent()
    }

    /**
     * An empty list is ignored, so the controller keeps its previous data and the disclaimer keeps
     * its visibility. For example, a list of two previews and one RefillInfo passes the disclaimer
     * to gone, while a list with no RefillInfo passes it to visible.
     */
    private fun observeRxRefills() = viewModel.rxRefillList.observe(viewLifecycleOwner) { prescriptionUIItems ->
        if (prescriptionUIItems.isNotEmpty()) {
            rxController.setData(prescriptionUIItems)
            when {
                prescriptionUIItems.any { it is RefillInfo } -> gone(textDisclaimer)
                else -> visible(textDisclaimer)
            }
        }
    }

    private fun setRecyclerView() {
        recyclerUIItems.adapter = rxController.adapter
    }

    private fun setClickableText() {
        // The clickable ranges are located by finding emailText and phoneText inside fullText with
        // startingPosition and endingPosition.
        val fullText = resources.getString(R.string.rx2_prescription_process_title)
        val emailText = resources.getString(R.string.support_email)
        val phoneText = resources.getString(R.string.tracker_bottom_sheet_enabled_success)
        val spannableString = SpannableString(fullText)

        val phoneClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                (activity as MainActivity).startPhoneIntent()
            }

            // super applies the paint's default link styling, then the color is replaced with
            // text_dark and the underline is kept.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.text_dark)
                ds.isUnderlineText = true
            }
        }

        val emailClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.text_dark)
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                (activity as MainActivity).startEmailIntent()
            }
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge outside the clickable
        // range.
        spannableString.setSpan(phoneClickableSpan,
            fullText.startingPosition(phoneText),
            fullText.endingPosition(phoneText), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(emailClickableSpan,
            fullText.startingPosition(emailText),
            fullText.endingPosition(emailText),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textDisclaimer.text = spannableString
        // Without LinkMovementMethod the TextView does not forward touches to
        // ClickableSpan.onClick, so the links would be styled but would not respond.
        textDisclaimer.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The new-prescription and refill branches pass 1 or 2 to attemptNavigationToPharmacyActivity
     * and then call their fire function. The chat branch calls fireMxRxChat first and then starts
     * the chat.
     */
    private fun createOnPrescriptionItemSelection(): OnPrescriptionItemSelection {
        return object : OnPrescriptionItemSelection {
            /**
             * Item types other than the three below do nothing.
             */
            override fun onPrescriptionClick(rxUIItemType: RxUIItemType, rxV2RefillFlow: Boolean) {
                when (rxUIItemType) {
                    RxUIItemType.NEW_PRESCRIPTION -> {
                        (activity as MainActivity).attemptNavigationToPharmacyActivity(NEW_PRESCRIPTION_INTENT)
                        requireContext().fireRxNeedNewPrescription()
                    }
                    RxUIItemType.MX_RX_CHAT -> {
                        requireContext().fireMxRxChat()

                        (activity as MainActivity).startMxChat(petId = "")
                    }
                    RxUIItemType.REFILL_PRESCRIPTION -> {
                        (activity as MainActivity).attemptNavigationToPharmacyActivity(REFILL_PRESCRIPTION_INTENT)
                        requireContext().fireRxRefillPrescription()
                    }
                    else -> {}
                }
            }
        }
    }
}
