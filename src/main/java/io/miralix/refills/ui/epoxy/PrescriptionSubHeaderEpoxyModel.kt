/*
 * Epoxy model for a subheader row that shows a title and an optional info icon. On bind it finds
 * the title text and icon inside the holder's root view and then fills them from the bound
 * subheader. The two attributes are lateinit, so the controller must set both before bind runs.
 * When showInfo is true the icon is shown and its tap goes to the listener; otherwise the icon is
 * hidden.
 */
package io.miralix.refills.ui.epoxy

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.core.KotlinEpoxyHolder
import io.miralix.refills.domain.DomainPrescriptionSubHeader

@EpoxyModelClass(layout = R.layout.row_prescription_sub_header_epoxy)
abstract class PrescriptionSubHeaderEpoxyModel(
) : EpoxyModelWithHolder<PrescriptionSubHeaderEpoxyModel.PrescriptionSubHeaderEpoxyModelHolder>() {

    /**
     * These are filled on every bind and can be used only after bind has run.
     */
    private lateinit var root: ConstraintLayout
    private lateinit var textTitle: TextView
    private lateinit var iconInfo: ImageView

    @EpoxyAttribute
    lateinit var prescriptionHeader: DomainPrescriptionSubHeader

    @EpoxyAttribute
    lateinit var onInfoIconClickListener: OnInfoIconClickListener

    override fun bind(holder: PrescriptionSubHeaderEpoxyModelHolder) {
        root = holder.rootView
        textTitle = holder.rootView.findViewById(R.id.textUploadDescription)
        iconInfo = holder.rootView.findViewById(R.id.iconRequestMedSelected)
        setData()
    }

    private fun setData() {
        textTitle.text = prescriptionHeader.title
        // Rows are recycled, so both branches set visibility; without the else branch, a recycled
        // row could keep an icon that an earlier row had shown.
        if (prescriptionHeader.showInfo) {
            iconInfo.visible()
            iconInfo.setOnClickListener {
                onInfoIconClickListener.onInfoTapped()
            }
        } else {
            iconInfo.gone()
        }

    }

    class PrescriptionSubHeaderEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView: ConstraintLayout by bind(R.id.rx_medication_nav_host_fragment)
    }

    interface OnInfoIconClickListener {
        fun onInfoTapped()
    }

}
