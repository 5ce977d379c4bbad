/*
 * Shows the details of one pet prescription and sends the user on to its consult summary, a refill
 * chat or its order history. onCreateView binds the views. onViewCreated subscribes to
 * prescriptionInfo, wires the click handlers and requests the info. onResume reloads data for the
 * selected pet each time the screen returns. setData shows or hides each section based on the
 * prescription's fields. The click handlers read the current prescriptionInfo value and cast the
 * host activity to RxMedicationActivity, so this fragment must run inside that activity.
 */
package io.miralix.rxmedication.ui.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.home.ui.MainViewModel
import io.miralix.manager.FuzzyJwtManager
import io.miralix.manager.SharedPrefManager
import io.miralix.rxmedication.domain.DomainPetPrescription
import io.miralix.rxmedication.segment.firePrescriptionDetailClicked
import io.miralix.rxmedication.ui.viewmodel.RxMedicationViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PrescriptionDetailFragment : Fragment() {

    /**
     * Both view models are scoped to the host activity, so other fragments of that activity share
     * their state; selectedPet comes from here.
     */
    private val mainViewModel by sharedViewModel<MainViewModel>()
    private val viewModel by sharedViewModel<RxMedicationViewModel>()

    private lateinit var iconBack: ImageView
    private lateinit var imagePrescription: ImageView
    private lateinit var buttonConsultSummary: TextView
    private lateinit var buttonRefillNow: TextView
    private lateinit var buttonOrderInfo: TextView

    private lateinit var textInstructionsDescription: TextView
    private lateinit var textInitDateDescription: TextView
    private lateinit var textExpiredDateDescription: TextView
    private lateinit var textRefillsDescription: TextView
    private lateinit var textPrescriptionTitle: TextView
    private lateinit var textVetTeamName: TextView
    private lateinit var textOrderInfoDescription: TextView

    private lateinit var constraintOrderInfo: ConstraintLayout
    private lateinit var constraintVetTeamInfo: ConstraintLayout


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_prescription_detail, container, false)

        iconBack = view.findViewById(R.id.iconBack)
        imagePrescription = view.findViewById(R.id.imagePrescription)
        buttonConsultSummary = view.findViewById(R.id.buttonConsultSummary)
        buttonRefillNow = view.findViewById(R.id.buttonRefillNow)
        buttonOrderInfo = view.findViewById(R.id.buttonOrderInfo)
        textInstructionsDescription = view.findViewById(R.id.textInstructionsDescription)
        textInitDateDescription = view.findViewById(R.id.textInitDateDescription)
        textExpiredDateDescription = view.findViewById(R.id.textExpiredDateDescription)
        textRefillsDescription = view.findViewById(R.id.textRefillsDescription)
        textOrderInfoDescription = view.findViewById(R.id.textOrderInfoDescription)
        textPrescriptionTitle = view.findViewById(R.id.textPrescriptionTitle)
        textVetTeamName = view.findViewById(R.id.textVetTeamName)
        constraintOrderInfo = view.findViewById(R.id.constraintOrderInfo)
        constraintVetTeamInfo = view.findViewById(R.id.constraintVetTeamInfo)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is bound to viewLifecycleOwner, so it is dropped when the view is
        // destroyed, and a recreated view subscribes again without stacking observers.
        observeLiveData()
        setOnClickListeners()
        viewModel.getPrescriptionInfo()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, the first one included; with no selected pet, an empty string is
        // passed as the id.
        viewModel.getPrescriptionData(mainViewModel.selectedPet.value?.id ?: "")
    }

    private fun observeLiveData() {
        viewModel.prescriptionInfo.observe(viewLifecycleOwner) {
            // Only SUCCESS renders; any other status leaves the views as they were last set.
            when (it.status) {
                Status.SUCCESS -> {
                    // A SUCCESS result is assumed to carry data; a null here throws.
                    setData(it.data!!)
                }
                else -> Unit
            }
        }
    }

    private fun setData(prescriptionInfo: DomainPetPrescription) {
        if (prescriptionInfo.hasImage()) {
            imagePrescription.visible()
            Glide.with(imagePrescription.context)
                .load(prescriptionInfo.image)
                .placeholder(R.drawable.ic_prescription_placeholder)
                .fitCenter()
                .into(imagePrescription)
        } else {
            imagePrescription.gone()
        }
        // The consult summary button is shown only when a summary object is present, which the
        // click handler below relies on for its id.
        if (prescriptionInfo.consultSummary == null) buttonConsultSummary.gone() else buttonConsultSummary.visible()
        // The refill button is hidden only when exactly 0 refills remain; any other count,
        // negative included, shows it.
        if (prescriptionInfo.refillsRemaining == 0) buttonRefillNow.gone() else buttonRefillNow.visible()
        // Visibility is keyed on the order id, but the displayed text uses lastOrderDate instead.
        if (prescriptionInfo.lastOrderId.isEmpty()) {
            constraintOrderInfo.gone()
        } else {
            constraintOrderInfo.visible()
            textOrderInfoDescription.text =
                requireContext().resources.getString(
                    R.string.last_ordered_text,
                    prescriptionInfo.lastOrderDate
                )
        }
        if (prescriptionInfo.prescribingVet.isNotEmpty()) {
            constraintVetTeamInfo.visible()
            textVetTeamName.text = prescriptionInfo.prescribingVet
        } else {
            constraintVetTeamInfo.gone()
        }

        textExpiredDateDescription.text = prescriptionInfo.expirationDate
        textInitDateDescription.text = prescriptionInfo.createdDate
        // The count is formatted as a string argument, so 3 refills fills the resource's
        // placeholder with "3".
        textRefillsDescription.text =
            requireContext().resources.getString(
                R.string.prescription_refill_remaining,
                prescriptionInfo.refillsRemaining.toString()
            )
        textInstructionsDescription.text = prescriptionInfo.instructions
        textPrescriptionTitle.text = prescriptionInfo.productName
    }

    private fun setOnClickListeners() {
        iconBack.setOnClickListener {
            // Closes the whole activity rather than popping a fragment back stack.
            requireActivity().finish()
        }

        buttonConsultSummary.setOnClickListener {
            requireContext().firePrescriptionDetailClicked(
                "consult summary",
                "consult summary"
            )
            (activity as RxMedicationActivity).launchConsultSummary(viewModel.prescriptionInfo.value?.data?.consultSummary?.id.toString())
        }

        buttonRefillNow.setOnClickListener {
            // The two strings are the clicked element and its destination, matching the pattern of
            // the other handlers.
            requireContext().firePrescriptionDetailClicked("refill now", "dh chat")
            (activity as RxMedicationActivity).finishToChat(
                selectedRxPetId = SharedPrefManager.getDefault().getSelectedPetID(),
                isRxRefillFlow = true,
                rxProductName = viewModel.getRxProductNameSelected()
            )
        }

        buttonOrderInfo.setOnClickListener {
            requireContext().firePrescriptionDetailClicked("order history", "web")
            // The token is fetched at click time, so the URL carries whatever token
            // FuzzyJwtManager holds at that moment.
            val jwtToken = FuzzyJwtManager.get()
            // The order id is read from the latest LiveData value; the button sits inside
            // constraintOrderInfo, which setData shows only when lastOrderId is non-empty.
            val orderId = viewModel.prescriptionInfo.value?.data?.lastOrderId
            val path =
                "webview/member/account-information/orders/$orderId?token=$jwtToken&mobile_in_app_view=true&mobile_header_enabled=true"
            // The web path, order id and query flags are appended to a fixed host, and the full
            // URL is handed to the activity's in-app web view.
            val url = "https://petcare.example/$path"
            (activity as RxMedicationActivity).launchWebView(url)
        }
    }
}
