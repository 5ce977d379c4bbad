/*
 * Shows placeholder rows while academy content loads: each entry that is an AcademyArticlesLoading
 * gets the article loading layout, and every other entry gets the course loading layout. Both
 * holders' bind methods do nothing, so the rows are static layouts.
 */
package io.miralix.academy.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.academy.domain.AcademyArticlesLoading
import io.miralix.academy.ui.AcademyEntity

/**
 * Only these two view types exist; onCreateViewHolder treats any value other than
 * VIEW_ARTICLES_LOADING_ITEM as a courses placeholder.
 */
const val VIEW_ARTICLES_LOADING_ITEM = 1
const val VIEW_COURSES_LOADING_ITEM = 2

class AcademyContentItemLoadingAdapter(
    var contentItems: List<AcademyEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_ARTICLES_LOADING_ITEM) ArticlesLoadingViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_academy_article_loading, viewGroup, false)
        )
        else CoursesLoadingViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_academy_content_course_loading, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Uses the same class check as getItemViewType, so the holder cast always matches the type
        // it was created for.
        if (contentItems[position] is AcademyArticlesLoading) {
            (viewHolder as ArticlesLoadingViewHolder).bind()
        } else {
            (viewHolder as CoursesLoadingViewHolder).bind()
        }
    }

    override fun getItemCount() = contentItems.size

    override fun getItemViewType(position: Int) =
        if (contentItems[position] is AcademyArticlesLoading) VIEW_ARTICLES_LOADING_ITEM
        else VIEW_COURSES_LOADING_ITEM

    class ArticlesLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
        }
    }

    class CoursesLoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
        }
    }
}
