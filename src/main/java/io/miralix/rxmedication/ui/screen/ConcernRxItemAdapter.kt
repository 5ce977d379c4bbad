package io.miralix.rxmedication.ui.screen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.rxmedication.domain.DomainMedicationCategory

/**
 * Class provide adapter for concern items that is used for showing the
 * list of user concern items.
 *
 */
class ConcernRxItemAdapter(
    private var concernItems: MutableList<DomainMedicationCategory> = mutableListOf(),
    private val onConcernRxItemSelection: OnConcernRxItemSelection
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Interface helps to identify the clicked concern item action.
     */
    interface OnConcernRxItemSelection {
        /**
         * Method is called when a concern item is clicked.
         *
         * @param item The [DomainMedicationCategory] object representing the clicked concern item.
         */
        fun onClickConcernItem(item: DomainMedicationCategory)
    }

    /**
     * View holder for showing my concern item in the recycler view.
     */
    class ConcernItemsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * This view holds the concern name.
         */
        private val textConcern: TextView = itemView.findViewById(R.id.textConcern)

        /**
         * This imageview will show tick vector if concern item is selected.
         */
        private val imageTick: ImageView = itemView.findViewById(R.id.imageTick)

        /**
         * This method is used for binding the concern item details.
         *
         * @param item The [DomainMedicationCategory] representing the concern item data.
         * @param onConcernRxItemSelection The interface for handling the clicked concern item.
         */
        fun bind(
            item: DomainMedicationCategory,
            onConcernRxItemSelection: OnConcernRxItemSelection
        ) = with(item) {
            textConcern.text = displayName
            // Both branches are needed because rows are recycled; setting only the visible case
            // would leave a tick from an earlier item on an unselected one.
            if (isSelected) imageTick.visible() else imageTick.gone()
            // The listener is replaced on every bind so a recycled row reports the item it now
            // shows, not the one it first held.
            itemView.setOnClickListener {
                onConcernRxItemSelection.onClickConcernItem(this)
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
     * only so the item layout's layout params are kept.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_concern_rx, viewGroup, false)
        return ConcernItemsViewHolder(view)
    }

    /**
     * Method helps to update the list of concern items in the concern recycler view.
     * This method is called to update the list of concern items displayed in
     * the recycler view. It sets the new list of concern items to the [concernItems]
     * data list and notifies the adapter of the data set changes.
     *
     * @param newList The updated list of [DomainMedicationCategory] objects representing concern items.
     */
    fun updateItems(newList: MutableList<DomainMedicationCategory>) {
        // The given list itself is kept, not a copy, so the caller and the adapter share it.
        concernItems = newList
        // Every row is rebound, since nothing here records which entries changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return concernItems.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ConcernItemsViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ConcernItemsViewHolder).bind(
            concernItems[position], onConcernRxItemSelection
        )
    }
}
