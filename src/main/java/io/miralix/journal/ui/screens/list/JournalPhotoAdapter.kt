/*
 * Lists photos chosen for a journal entry, with a delete control on each one. Each item is a file
 * path string. The holder's bind loads the path as a File through Glide and wires the delete area
 * to report that path to OnPhotoDeleted. The list is changed by passing new lists to the adapter,
 * and rows are matched by string equality.
 */
package io.miralix.journal.ui.screens.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.journal.ui.actions.OnPhotoDeleted
import java.io.File

class JournalPhotoAdapter(
    private val onPhotoDeleted: OnPhotoDeleted
) : ListAdapter<String, JournalPhotoAdapter.JournalPhotosViewHolder>(
    JournalPhotoDiffCallback()
) {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): JournalPhotosViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_journal_photo, viewGroup, false)
        return JournalPhotosViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: JournalPhotosViewHolder,
        position: Int
    ) {
        val photo = getItem(position)
        // The callback is passed on each bind rather than stored in the holder, so the holder
        // needs only its view.
        holder.bind(photo, onPhotoDeleted)
    }

    class JournalPhotosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageJournal: ImageView = itemView.findViewById(R.id.imageJournal)
        private val constraintLayoutDelete: ConstraintLayout = itemView.findViewById(R.id.constraintLayoutDelete)

        fun bind(image: String, onPhotoDeleted: OnPhotoDeleted) {
            Glide.with(itemView.context)
                .load(File(image))
                .into(imageJournal)

            // This replaces any earlier listener, so a recycled row deletes the path it now shows.
            constraintLayoutDelete.setOnClickListener { onPhotoDeleted.onPhotoDeleted(image) }
        }
    }

    /**
     * The path is both identity and content, so a path that changes is handled as one removal plus
     * one insertion.
     */
    class JournalPhotoDiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
    }
}
