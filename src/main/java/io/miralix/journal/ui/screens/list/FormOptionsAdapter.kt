/*
 * Feeds a list of DomainFormOption to a RecyclerView, choosing a double-option or multiple-option
 * holder from each item's type. Three selection methods change the items' isSelected flags in
 * place, then redraw every row. The list is held by reference and mutated directly, so the
 * caller's list and getItems see the same flags. Which selection method runs is up to the
 * callback's owner; the holders only report the tapped position.
 */
package io.miralix.journal.ui.screens.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.journal.domain.DomainFormDoubleOption
import io.miralix.journal.domain.DomainFormMultipleOption
import io.miralix.journal.domain.DomainFormOption
import io.miralix.journal.domain.FormOptionType
import io.miralix.journal.ui.actions.OnFormOptionsItemSelection

/**
 * View type codes only need to differ from each other; they are matched again in
 * onCreateViewHolder.
 */
private const val VIEW_FORM_DOUBLE_SELECTION_TYPE = 1

private const val VIEW_FORM_MULTI_SELECTION_TYPE = 2

class FormOptionsAdapter(
    private var optionsItems: List<DomainFormOption>,
    private val onFormOptionsItemSelection: OnFormOptionsItemSelection
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Toggles the tapped option but never lets the last selected option be cleared.
     */
    fun updateOptionsWithMultiSelection(position: Int) {
        // whether any item other than the one at position is selected
        val hasMoreThanOneSelected = optionsItems
            .filterIndexed { index, _ -> index != position }
            .any { it.isSelected }

        optionsItems.forEachIndexed { index, item ->
            if (index == position) {
                // Example: if only A is selected and A is tapped, hasMoreThanOneSelected is false,
                // so the result is false || true = true and A stays selected. If B is also
                // selected, the result is false || false, so A is cleared. An unselected option
                // always becomes selected.
                item.isSelected = !item.isSelected || !hasMoreThanOneSelected
            }
        }
        notifyDataSetChanged()
    }

    fun updateOptionsWithSingleSelection(position: Int) {
        // Leaves exactly one option selected; tapping the selected one keeps it selected. An
        // out-of-range position clears all options.
        optionsItems.forEachIndexed { index, item -> item.isSelected = index == position }
        notifyDataSetChanged()
    }

    /**
     * Like single selection, but tapping the already selected option clears it, leaving none
     * selected.
     */
    fun updateOptionsWithSingleSelectionWithDeselect(position: Int) {
        optionsItems.forEachIndexed { index, item ->
            if (index == position) item.isSelected = !item.isSelected
            else item.isSelected = false
        }
        notifyDataSetChanged()
    }

    fun isAnItemSelected(): Boolean {
        return optionsItems.any { it.isSelected }
    }

    fun getSelectedItems(): List<String> {
        // Returns the value of each selected option in list order; it is empty if nothing is
        // selected.
        return optionsItems.filter { it.isSelected }.map { it.value }
    }

    fun getItems(): List<DomainFormOption> {
        return optionsItems
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any code other than the double-option code inflates the multiple-option layout.
        return when (viewType) {
            VIEW_FORM_DOUBLE_SELECTION_TYPE -> {
                val v = LayoutInflater.from(viewGroup.context)
                    .inflate(
                        R.layout.item_form_double_option,
                        viewGroup,
                        false
                    )
                FormDoubleOptionViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(viewGroup.context)
                    .inflate(
                        R.layout.item_form_multiple_option,
                        viewGroup,
                        false
                    )
                FormMultipleOptionsViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item: DomainFormOption = optionsItems[position]
        // The casts depend on getItemViewType mapping the same type to the matching holder; an
        // item whose type does not match its subclass throws ClassCastException.
        when (item.type) {
            FormOptionType.MULTI_SELECTION -> {
                (viewHolder as FormMultipleOptionsViewHolder).bind(
                    item as DomainFormMultipleOption,
                    onFormOptionsItemSelection
                )
            }
            FormOptionType.DOUBLE_SELECTION -> {
                (viewHolder as FormDoubleOptionViewHolder).bind(
                    item as DomainFormDoubleOption,
                    onFormOptionsItemSelection
                )
            }
        }
    }

    override fun getItemCount(): Int = optionsItems.size

    override fun getItemViewType(position: Int): Int {
        // Exhaustive over FormOptionType, so adding a type forces a new branch here.
        return when (optionsItems[position].type) {
            FormOptionType.DOUBLE_SELECTION -> VIEW_FORM_DOUBLE_SELECTION_TYPE
            FormOptionType.MULTI_SELECTION -> VIEW_FORM_MULTI_SELECTION_TYPE
        }
    }

    fun updateList(optionsItems: List<DomainFormOption>) {
        // Swaps the list reference without diffing, so later selection changes mutate the new
        // list.
        this.optionsItems = optionsItems
        notifyDataSetChanged()
    }
}
