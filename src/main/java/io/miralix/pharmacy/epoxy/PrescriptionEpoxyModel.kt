/*
 * Renders one prescription row in an Epoxy list and routes its tap. Epoxy calls bind with a holder
 * whose root is the row's container, and bind looks up the title, subtitle and icon views under it
 * before setData fills them from domainPrescription. Both EpoxyAttribute fields must be set on the
 * generated model before bind runs, as RxUIEpoxyController does. A tap hands the row's type and
 * rxV2RefillFlow flag to onPrescriptionItemSelection.
 */
package io.miralix.pharmacy.epoxy

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import io.miralix.R
import io.miralix.common.gone
import io.miralix.core.KotlinEpoxyHolder
import io.miralix.pharmacy.domain.DomainPrescription
import io.miralix.pharmacy.domain.RxUIItemType
import io.miralix.pharmacy.ui.OnPrescriptionItemSelection

@EpoxyModelClass(layout = R.layout.rx_item)
abstract class PrescriptionEpoxyModel :
    EpoxyModelWithHolder<PrescriptionEpoxyModel.PrescriptionEpoxyModelHolder>() {

    /**
     * Reassigned on every bind and read only by setData; reading them before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var root: ConstraintLayout
    private lateinit var textPrescriptionTitle: TextView
    private lateinit var textPrescriptionSubtitle: TextView
    private lateinit var imagePrescription: ImageView

    /**
     * Filled through the generated builder before the model is added to the list.
     */
    @EpoxyAttribute lateinit var domainPrescription: DomainPrescription
    @EpoxyAttribute lateinit var onPrescriptionItemSelection: OnPrescriptionItemSelection

    /**
     * The views must be looked up before setData runs, since setData reads all four fields.
     */
    override fun bind(holder: PrescriptionEpoxyModelHolder) {
        root = holder.rootView
        textPrescriptionTitle = holder.rootView.findViewById(R.id.textRefillsDescription)
        imagePrescription = holder.rootView.findViewById(R.id.imageStart)
        textPrescriptionSubtitle = holder.rootView.findViewById(R.id.textRefills)
        setData()
    }

    private fun setData() {
        // mainDrawable and mainTitle are resource ids, resolved against each view's own context.
        imagePrescription.setImageDrawable(
            AppCompatResources.getDrawable(
                imagePrescription.context,
                domainPrescription.mainDrawable
            )
        )
        textPrescriptionTitle.text = textPrescriptionTitle.context.resources
            .getString(domainPrescription.mainTitle)
        // New-prescription, chat and refill rows hide the subtitle; other types leave its visibility
        // unchanged.
        when (domainPrescription.type) {
            RxUIItemType.NEW_PRESCRIPTION -> textPrescriptionSubtitle.gone()
            RxUIItemType.MX_RX_CHAT -> textPrescriptionSubtitle.gone()
            RxUIItemType.REFILL_PRESCRIPTION -> textPrescriptionSubtitle.gone()
            else -> {
            }
        }
        // The listener sits on the whole container, so a tap anywhere on the row reports the type,
        // with rxV2RefillFlow passed along unchanged.
        root.setOnClickListener {
            onPrescriptionItemSelection.onPrescriptionClick(domainPrescription.type,
                domainPrescription.rxV2RefillFlow)
        }
    }

    /**
     * Exposes the row's container view, which bind searches for the child views.
     */
    class PrescriptionEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView by bind<ConstraintLayout>(R.id.container)
    }
}
