/*
 * Feeds a horizontal list of article categories, where each row shows the category name and loads
 * its image with Glide, center-cropped. The list and listener come from the constructor and are
 * not replaced here. Tapping the image, not the text, reports the category's name to
 * OnAcademyItemSelection.
 */
package io.miralix.academy.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

import io.miralix.R
import io.miralix.academy.domain.DomainArticleCategories

class AcademyArticleCategoryItemAdapter(
    private var articlesItems: List<DomainArticleCategories>,
    private val onAcademyItemSelection: OnAcademyItemSelection
) : RecyclerView.Adapter<AcademyArticleCategoryItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_academy_article_category, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(articlesItems[position], onAcademyItemSelection)
    }

    override fun getItemCount() = articlesItems.size

    /**
     * Looks up both views once per holder, so bind, which runs on every recycle, only sets
     * content.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageItemArticle: ShapeableImageView = view.findViewById(R.id.imageItemArticle)
        private val textItemArticle: TextView = view.findViewById(R.id.textItemArticle)

        fun bind(
            domainArticleCategories: DomainArticleCategories,
            onAcademyItemSelection: OnAcademyItemSelection
        ) {
            textItemArticle.text = domainArticleCategories.name
            Glide.with(imageItemArticle.context)
                .load(domainArticleCategories.imageUrl)
                .centerCrop()
                .into(imageItemArticle)
            // The listener is reset on each bind, so a recycled holder reports the category it
            // currently shows rather than an earlier one.
            imageItemArticle.setOnClickListener {
                onAcademyItemSelection.onArticleCategoryClick(domainArticleCategories.name)
            }
        }
    }
}
