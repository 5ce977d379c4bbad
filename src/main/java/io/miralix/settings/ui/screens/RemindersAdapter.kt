package io.miralix.settings.ui.screens

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.settings.domain.DomainReminder

class RemindersAdapter(
    private var reminderList: List<DomainReminder>,
    private val onReminderItemSelection: OnReminderItemSelection
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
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
     * The cast holds because onCreateViewHolder only creates RemindersViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RemindersViewHolder).bind(reminderList[position], onReminderItemSelection)
    }

    override fun getItemCount(): Int {
        return reminderList.size
    }

    /**
     * The whole list is replaced, but only the row at index is redrawn. The new list must keep the
     * same size, and all other positions must be unchanged.
     */
    fun updateListItem(index: Int, newReminders: List<DomainReminder>) {
        reminderList = newReminders
        notifyItemChanged(index)
    }

    fun getList() = reminderList
}
