/*
 * Lists one row per reminder followed by a single fixed add-pet row. getItemViewType marks the
 * last position as ADD_PET_ROW, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands each holder either its reminder and selection callback or the pet
 * listener.
 */
package io.miralix.settings.ui.screens

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.settings.domain.DomainReminder

/**
 * View type of the fixed "Add Pet" row, which follows the reminders.
 */
private const val ADD_PET_ROW = 1

class RemindersAdapter(
    private var reminderList: List<DomainReminder>,
    private val onReminderItemSelection: OnReminderItemSelection,
    private val onRemindersSelectPetListener: OnRemindersSelectPetListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ADD_PET_ROW) {
            return RemindersAddPetViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_reminders_add_pet, viewGroup, false)
            )
        }
        val view: View =
            LayoutInflater.from(viewGroup.context)
                .inflate(
                    R.layout.item_reminder,
                    viewGroup,
                    false
                )

        return RemindersViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder creates RemindersViewHolder for every row but the last.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RemindersAddPetViewHolder) holder.bind(onRemindersSelectPetListener)
        else (holder as RemindersViewHolder).bind(reminderList[position], onReminderItemSelection)
    }

    override fun getItemCount(): Int {
        // The extra row is the add-pet row. An empty list still yields one row, at position 0.
        return reminderList.size + 1
    }

    /**
     * With 3 reminders, positions 0 to 2 get type 0 and position 3 gets ADD_PET_ROW.
     */
    override fun getItemViewType(position: Int): Int = if (position == reminderList.size) ADD_PET_ROW else 0

    /**
     * Replaces the whole list but redraws only index, so callers should pass a list of the same
     * size that differs only at that index.
     */
    fun updateListItem(index: Int, newReminders: List<DomainReminder>) {
        reminderList = newReminders
        notifyItemChanged(index)
    }

    fun getList() = reminderList
}
