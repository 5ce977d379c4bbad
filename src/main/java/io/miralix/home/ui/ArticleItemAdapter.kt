/*
 * Shows articles in a RecyclerView. Each row gets an image loaded by Glide, a title and an author
 * name, and a tapped row sends its article to the OnPetSelectedListener.
 */
package io.miralix.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

import io.miralix.R
import io.miralix.home.DomainArticle

class ArticleItemAdapter(
    var articleItems: List<DomainArticle>,
    private val onPetSelectedListener: OnPetSelectedListener
) : RecyclerView.Adapter<ArticleItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_article_home, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val article = articleItems[position]

        Glide.with(viewHolder.itemView.context)
            .load(article.articleImageUrl)
            .centerCrop()
            .into(viewHolder.imageArticle)

        viewHolder.textArticleTitle.text = article.title
        // A missing author gives an empty string, so a recycled row never keeps the previous
        // article's author.
        viewHolder.textArticleAuthor.text = article.author?.name.orEmpty()

        // The listener is set again on each bind, so a recycled row reports its current article
        // and not the one it showed before.
        viewHolder.itemView.setOnClickListener {
            onPetSelectedListener.onArticleClicked(article)
        }
    }

    override fun getItemCount() = articleItems.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageArticle: ShapeableImageView = itemView.findViewById(R.id.imageArticle)
        val textArticleTitle: TextView = itemView.findViewById(R.id.textArticleTitle)
        val textArticleAuthor: TextView = itemView.findViewById(R.id.textArticleAuthor)
    }
}
