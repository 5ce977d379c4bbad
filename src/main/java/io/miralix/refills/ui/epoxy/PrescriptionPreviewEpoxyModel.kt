/*
 * Renders one prescription preview card in an Epoxy list. bind looks up the card's child views
 * from the holder's root view. setData then fills the title and new badge, and picks by group
 * between the refill section with a chevron or a contact link. setClickListeners then wires the
 * card tap. Both domainPrescriptionPreview and onPrescriptionPreviewListener are lateinit and read
 * during bind, so both must be set before it runs.
 */
package io.miralix.refills.ui.epoxy

import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.core.KotlinEpoxyHolder
import io.miralix.refills.domain.DomainPrescriptionPreview

@EpoxyModelClass(layout = R.layout.item_prescription_preview)
abstract class PrescriptionPreviewEpoxyModel :
    EpoxyModelWithHolder<PrescriptionPreviewEpoxyModel.PrescriptionPreviewEpoxyModelHolder>() {


    /**
     * Assigned from the holder on each bind; setData and setClickListeners read these, so they
     * hold values only after bind.
     */
    private lateinit var root: CardView
    private lateinit var textTitle: TextView
    private lateinit var textRefills: TextView
    private lateinit var textContact: TextView
    private lateinit var clEmptyRefills: ConstraintLayout
    private lateinit var textNewBadge: TextView
    private lateinit var iconChevron: ImageView

    @EpoxyAttribute
    lateinit var domainPrescriptionPreview: DomainPrescriptionPreview

    /**
     * Receives card taps for approved or waiting_for_approval rows, and contact taps for rows in
     * every other group.
     */
    @EpoxyAttribute
    lateinit var onPrescriptionPreviewListener: OnPrescriptionPreviewListener

    /**
     * Views are looked up again on every bind because Epoxy can reuse a holder for a different
     * model.
     */
    override fun bind(holder: PrescriptionPreviewEpoxyModelHolder) {
        root = holder.rootView
        textTitle = holder.rootView.findViewById(R.id.textUploadDescription)
        textRefills = holder.rootView.findViewById(R.id.textSpacerNoButtons)
        textContact = holder.rootView.findViewById(R.id.textEditPet)
        clEmptyRefills = holder.rootView.findViewById(R.id.clNoContainer)
        textNewBadge = holder.rootView.findViewById(R.id.textPetSwitcherInitial)
        iconChevron = holder.rootView.findViewById(R.id.iconFemaleSelected)

        setData()
        setClickListeners()
    }

    private fun setClickListeners() {
        // Taps on rows outside the two detail groups do nothing, which matches the chevron that
        // setData hides for them.
        root.setOnClickListener {
            if (domainPrescriptionPreview.group == "approved"
                || domainPrescriptionPreview.group == "waiting_for_approval"
            ) {
                // The Double id is truncated toward zero, so 42.0 and 42.9 both become 42.
                onPrescriptionPreviewListener.toDetailsClick(
                    domainPrescriptionPreview.id.toInt(),
                    domainPrescriptionPreview.petId
                )
            }
        }
    }

    private fun setData() {
        textTitle.text = domainPrescriptionPreview.title
        if (domainPrescriptionPreview.isNew) {
            textNewBadge.visible()
        } else {
            textNewBadge.gone()
        }
        // This uses the same two groups as the click check; changing one list without the other
        // would let a card show a chevron yet ignore taps.
        if (domainPrescriptionPreview.group == "approved"
            || domainPrescriptionPreview.group == "waiting_for_approval"
        ) {
            iconChevron.visible()
            // refillEmpty picks the empty-refills container over the message text; a null
            // refillMessage leaves the text blank.
            if (domainPrescriptionPreview.refillEmpty) {
                clEmptyRefills.visible()
                textRefills.gone()
            } else {
                clEmptyRefills.gone()
                textRefills.visible()
                textRefills.text = domainPrescriptionPreview.refillMessage
            }
            textContact.gone()
        } else {
            // invisible rather than gone keeps the chevron's space in the layout.
            iconChevron.invisible()
            clEmptyRefills.gone()
            textRefills.gone()
            textContact.visible()
            // The handler receives the whole preview rather than just its ids.
            textContact.setOnClickListener {
                onPrescriptionPreviewListener.toChatClick(domainPrescriptionPreview)
            }
        }
    }

    class PrescriptionPreviewEpoxyModelHolder : KotlinEpoxyHolder() {
        /**
         * The holder binds only the card root; its child views are found in bind.
         */
        val rootView: CardView by bind(R.id.rx_medication_nav_host_fragment)
    }

    interface OnPrescriptionPreviewListener {
        fun toDetailsClick(prescriptionId: Int, petId: String)
        fun toChatClick(prescriptionPreview: DomainPrescriptionPreview)
    }
}
