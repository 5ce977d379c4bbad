/*
 * Turns a list of academy items into RecyclerView rows, choosing the row layout from each item's
 * contentView code. getItemViewType returns that code. onCreateViewHolder inflates a course row
 * for code 3 and an article row for any other code. onBindViewHolder switches on the same code,
 * casts the holder to the matching type and binds it with the shared listener. Articles and
 * lessons share the article row.
 */
package io.miralix.everydaywellness.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.everydaywellness.domain.DomainEverydayWellnessAcademy

/**
 * These codes are compared with each item's contentView. Codes 1 and 2 both lead to the article
 * row.
 */
const val VIEW_TYPE_ACADEMY_ARTICLE = 1

const val VIEW_TYPE_ACADEMY_LESSON = 2

const val VIEW_TYPE_ACADEMY_COURSE = 3

class WellnessAcademyItemAdapter(
    private var wellnessAcademyItems: List<DomainEverydayWellnessAcademy>,
    private var onWellnessItemSelectedListener: OnWellnessItemSelectedListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any code other than the course code, including unknown values, gets the article layout.
        return when (viewType) {
            VIEW_TYPE_ACADEMY_COURSE -> {
                val layoutView = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_academy_course,
                        parent,
                        false
                    )
                WellnessCourseViewHolder(layoutView)
            }

            else -> {
                val layoutView = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_wellness_article,
                        parent,
                        false
                    )
                WellnessArticleViewHolder(layoutView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A code that matches none of the three constants matches no branch, so nothing is bound
        // for that row.
        when (wellnessAcademyItems[position].contentView) {
            VIEW_TYPE_ACADEMY_ARTICLE,
            VIEW_TYPE_ACADEMY_LESSON -> {
                val wellnessArticle = wellnessAcademyItems[position]
                // This cast holds because onCreateViewHolder made an article holder for every code
                // other than 3, which includes 1 and 2.
                val wellnessArticleViewHolder = holder as WellnessArticleViewHolder
                wellnessArticleViewHolder.bind(wellnessArticle, onWellnessItemSelectedListener)
            }

            VIEW_TYPE_ACADEMY_COURSE -> {
                val wellnessCourse = wellnessAcademyItems[position]
                val wellnessCourseViewHolder = holder as WellnessCourseViewHolder
                wellnessCourseViewHolder.bind(wellnessCourse, onWellnessItemSelectedListener)
            }
        }
    }

    override fun getItemCount(): Int {
        return wellnessAcademyItems.size
    }

    /**
     * The view type is the item's contentView itself. For example, an item with contentView 3 gets
     * a course row.
     */
    override fun getItemViewType(position: Int): Int {
        return wellnessAcademyItems[position].contentView
    }
}
