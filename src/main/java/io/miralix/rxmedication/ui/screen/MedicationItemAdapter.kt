package io.miralix.rxmedication.ui.screen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import io.miralix.R
import io.miralix.home.ui.OnClickMedicationProductAction
import io.miralix.rxmedication.domain.DomainMedicationProduct

/**
 * Class provide adapter for medication items that is used for showing the
 * list of medication products.
 *
 */
class MedicationItemAdapter(
    private val onClickListener: OnClickMedicationProductAction,
    private var medicationItems: List<DomainMedicationProduct> = emptyList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View holder for showing medication items in the recycler view.
     */
    class MedicationItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * This view holds the medication image.
         */
        private val imageMedication: ImageView = view.findViewById(R.id.imageMedication)

        /**
         * This view holds the medication title.
         */
        private val textMedicationTitle: TextView = view.findViewById(R.id.textMedicationTitle)

        /**
         * This card view helps to navigate to medication/product details.
         */
        private val cardMedicationContainer: CardView = view.findViewById(R.id.cardMedicationContainer)


        /**
         * This method is used for binding the medication item details and click action.
         *
         * @param domainMedication The [DomainMedicationProduct] representing the medication product data.
         * @param onClickListener The interface for handling the clicked medication item.
         */
        fun bind(
            domainMedication: DomainMedicationProduct,
            onClickListener: OnClickMedicationProductAction
        ) = with(domainMedication) {
            textMedicationTitle.text = title
            // Glide ties the request to the view, so loading into a recycled ImageView replaces
            // any pending load from its previous item. centerCrop fills the view and crops the
            // edges rather than stretching.
            Glide.with(imageMedication.context).load(getFirstImageUrl()).centerCrop().into(imageMedication)
            // The listener is reset on each bind so a recycled card opens the product it now
            // shows.
            cardMedicationContainer.setOnClickListener {
                onClickListener.navigateToProductDetail(this)
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent only supplies
     * layout params.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_medication, viewGroup, false)
        return MedicationItemViewHolder(view)
    }


    /**
     * Method helps to update the list of medication items in the recycler view.
     * This method is called to update the list of medication items displayed in
     * the recycler view. It sets the new list of items to the [medicationItems]
     * data list and notifies the adapter of the data set changes.
     *
     * @param newList The updated list of [DomainMedicationProduct] objects representing medication items.
     */
    fun updateItems(newList: List<DomainMedicationProduct>) {
        // The given list is kept as passed, not copied.
        medicationItems = newList
        // Every row is rebound and every image is requested again.
        notifyDataSetChanged()
    }

    /**
     * The cast holds because onCreateViewHolder only creates MedicationItemViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val medicationItem = medicationItems[position]
        (viewHolder as MedicationItemViewHolder).bind(medicationItem, onClickListener)
    }

    override fun getItemCount(): Int {
        return medicationItems.size
    }
}
