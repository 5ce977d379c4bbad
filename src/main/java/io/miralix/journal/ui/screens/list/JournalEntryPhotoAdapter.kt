/*
 * Shows a journal entry's photos as a list of image rows and reports which photo the user taps.
 * Each item is a photo string that Glide loads into the row's ImageView. A tap passes that same
 * string to the OnJournalEntrySelectedListener given at construction. Rows are diffed by comparing
 * the strings, so the list is updated by passing new lists to the adapter.
 */
package io.miralix.journal.ui.screens.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.miralix.R

class JournalEntryPhotoAdapter(
    private val onJournalEntrySelectedListener: OnJournalEntrySelectedListener
) : ListAdapter<String, JournalEntryPhotoAdapter.ViewHolder>(
    JournalPhotoDiffCallback()
) {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_journal_entry_photo, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val photo = getItem(position)

        // The string goes to Glide as it is. DiskCacheStrategy.DATA caches the fetched source
        // data, not the resized result.
        Glide.with(viewHolder.itemView.context)
            .load(photo)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(viewHolder.imageJournal)

        // The listener is set again on each bind, so a recycled holder reports the photo it now
        // shows, not the one it showed before.
        viewHolder.imageJournal.setOnClickListener {
            onJournalEntrySelectedListener.onImageSelected(photo)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageJournal: ImageView = view.findViewById(R.id.imageJournal)
    }

    /**
     * One string is both the photo's identity and its content. A changed string counts as a
     * removed row plus an inserted row, never as an edited row.
     */
    class JournalPhotoDiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
    }
}
