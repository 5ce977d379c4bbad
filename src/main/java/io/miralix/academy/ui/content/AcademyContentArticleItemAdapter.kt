/*
 * Shows articles as rows with a centre-cropped image, a title and an author name, and reports row
 * taps to an OnAcademyContentItemSelection listener. Lists arrive through ListAdapter.submitList.
 * The diff callback matches rows by id and then compares them by equality to decide which rows to
 * rebind.
 */
package io.miralix.academy.ui.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

import io.miralix.R
import io.miralix.home.DomainArticle

internal class AcademyContentArticleItemAdapter(
    private var onAcademyContentItemSelection: OnAcademyContentItemSelection
) :
    ListAdapter<DomainArticle, AcademyContentArticleItemAdapter.ViewHolder>(AcademyContentDiffCallback()) {

    /**
     * Rows with the same id count as the same article. A changed title or image under one id
     * therefore animates as an update, not as a removal and an insertion.
     */
    internal class AcademyContentDiffCallback : DiffUtil.ItemCallback<DomainArticle>() {
        override fun areItemsTheSame(oldItem: DomainArticle, newItem: DomainArticle): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: DomainArticle, newItem: DomainArticle): Boolean {
            return oldItem == newItem
        }
    }

    internal class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageArticle: ShapeableImageView = itemView.findViewById(R.id.imageArticle)
        val textArticleTitle: TextView = itemView.findViewById(R.id.textArticleTitle)
        val textArticleAuthor: TextView = itemView.findViewById(R.id.textArticleAuthor)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_academy_article, viewGroup, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = getItem(position)

        // Glide ties the load to the view's context, and a new into() call on a recycled image
        // view replaces the request left on it.
        Glide.with(viewHolder.itemView.context)
            .load(item.articleImageUrl)
            .centerCrop()
            .into(viewHolder.imageArticle)

        viewHolder.textArticleTitle.text = item.title
        // An article without an author shows an empty author line instead of stale text from a
        // recycled row.
        viewHolder.textArticleAuthor.text = item.author?.name ?: ""
        // The listener captures the item from this bind, so after recycling the row reports the
        // article that is bound now.
        viewHolder.itemView.setOnClickListener {
            onAcademyContentItemSelection.onAcademyArticleSelection(item)
        }
    }
}
