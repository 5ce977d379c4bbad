/*
 * Shows a list of pet prescriptions as RecyclerView rows, each with the prescribed date, product
 * name, instructions, last order date and refill state. onCreateViewHolder inflates the row
 * layout. onBindViewHolder passes the item at that position, along with the shared
 * OnMedicationItemSelection, to ViewHolder.bind, which sets each view's text and visibility from
 * the item. Rows are recycled, so bind sets every view on both branches instead of trusting the
 * layout's defaults. Refill and details taps go back to the callback with the item's product name
 * and id.
 */
package io.miralix.rxmedication.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.rxmedication.domain.DomainPetPrescription

class PetPrescriptionItemAdapter(
    private var petPrescriptionItems: List<DomainPetPrescription>,
    private val onMedicationItemSelection: OnMedicationItemSelection
) : RecyclerView.Adapter<PetPrescriptionItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_pet_prescription, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(petPrescriptionItems[position], onMedicationItemSelection)
    }

    override fun getItemCount() = petPrescriptionItems.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val textPrescribedOn: TextView = view.findViewById(R.id.textPrescribedOn)
        private val textTitle: TextView = view.findViewById(R.id.textTitle)
        private val textInstructions: TextView = view.findViewById(R.id.textInstructions)
        private val textRefillsRemain: TextView = view.findViewById(R.id.textRefillsRemain)
        private val textRefillsRemainValue: TextView = view.findViewById(R.id.textRefillsRemainValue)
        /**
         * Read once from the freshly inflated layout, before any bind changes it, so a recycled
         * row that showed the no-more-refills text can get the layout's original label back.
         */
        private val defaultRefillsRemainText: CharSequence = textRefillsRemain.text
        private val textLastOrder: TextView = view.findViewById(R.id.textLastOrder)
        private val buttonRefill: TextView = view.findViewById(R.id.buttonRefill)
        private val buttonDetails: Button = view.findViewById(R.id.buttonDetails)
        private val groupRefillsRemain: Group = view.findViewById(R.id.groupRefillsRemain)
        private val groupExpired: Group = view.findViewById(R.id.groupExpired)

        fun bind(domainPetPrescription: DomainPetPrescription, onMedicationItemSelection: OnMedicationItemSelection) {
            textPrescribedOn.text = itemView.context.resources.getString(
                R.string.prescribed_on_text,
                domainPetPrescription.createdDate
            )
            textTitle.text = domainPetPrescription.productName
            textInstructions.text = domainPetPrescription.instructions

            // Display or hide the last order date
            if (domainPetPrescription.lastOrderDate.isNotEmpty()) {
                visible(textLastOrder)
                textLastOrder.text = itemView.context.resources.getString(
                    R.string.last_order_text,
                    domainPetPrescription.lastOrderDate
                )
            } else {
                // The text is cleared as well as hidden, so a recycled row keeps no date from an
                // earlier item.
                textLastOrder.text = ""
                gone(textLastOrder)
            }

            // Only a count of exactly zero hides the refill button and count. Any other value,
            // negative included, is shown as text with the button visible.
            if (domainPetPrescription.refillsRemaining == 0) { // No more refills
                gone(buttonRefill)
                gone(textRefillsRemainValue)

                textRefillsRemain.text =
                    itemView.context.getString(R.string.medication_no_more_refills_text)
            } else {
                visible(buttonRefill)
                visible(textRefillsRemainValue)
                textRefillsRemain.text = defaultRefillsRemainText
                textRefillsRemainValue.text = domainPetPrescription.refillsRemaining.toString()
            }

            // This check runs after the refill check and overrides it. An expired item with 3
            // refills left still hides the refill group and button, and only the expired group
            // shows.
            if (domainPetPrescription.expired) { // Expired
                visible(groupExpired)
                gone(groupRefillsRemain)
                gone(buttonRefill)
            } else { // Not expired
                if (domainPetPrescription.refillsRemaining == 0) {
                    gone(buttonRefill)
                } else {
                    visible(buttonRefill)
                }

                visible(groupRefillsRemain)
                gone(groupExpired)
                // The refill listener is attached only for non-expired items. For expired items
                // the button is hidden above.
                buttonRefill.setOnClickListener {
                    onMedicationItemSelection.onRefillClick(domainPetPrescription.productName)
                }
            }

            // Details stays active for every item, expired or not, and reports both the id and the
            // product name.
            buttonDetails.setOnClickListener {
                onMedicationItemSelection.onDetailsClick(
                    domainPetPrescription.id,
                    domainPetPrescription.productName
                )
            }
        }
    }

}
