/*
 * Turns a fixed list of academy entities into a mixed RecyclerView. getItemViewType maps each
 * entity's runtime class to one of the view-type constants, onCreateViewHolder inflates the
 * matching layout and holder for that constant, and onBindViewHolder casts the holder back by the
 * entity's class and binds it. The three methods must agree on each class-to-type pairing, or a
 * bind cast fails at runtime. Every bind that takes a listener receives the same
 * OnAcademyItemSelection given at construction.
 */
package io.miralix.academy.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.academy.domain.DomainAcademyCourse
import io.miralix.academy.domain.DomainAcademyHeaderSection
import io.miralix.academy.domain.DomainAcademyHeaderTitle
import io.miralix.academy.domain.DomainFeaturedContent
import io.miralix.academy.domain.FeaturedContentLoading
import io.miralix.academy.ui.AcademyEntity

/**
 * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; they only need
 * to be distinct, not consecutive.
 */
const val VIEW_TYPE_ACADEMY_HEADER_SECTION = 1
const val VIEW_TYPE_ACADEMY_COURSES_LIST = 2
const val VIEW_TYPE_ACADEMY_HEADER_TITLE = 3
const val VIEW_TYPE_ACADEMY_ARTICLES = 4
const val VIEW_TYPE_ACADEMY_FEATURED_CONTENT = 5
const val VIEW_TYPE_ACADEMY_FEATURED_CONTENT_LOADING = 9
const val VIEW_TYPE_ACADEMY_COURSE = 10

/**
 * The list is read-only and fixed at construction, so changing content means building a new
 * adapter; with the default empty list getItemCount is 0 and nothing is bound.
 */
class AcademyAdapter(
    private val onAcademyItemSelection: OnAcademyItemSelection,
    private val academyListEntity: List<AcademyEntity> = emptyList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An unknown view type falls through to a header-section holder built on the header-title
        // layout; getItemViewType never produces such a value, since its own fallback is
        // VIEW_TYPE_ACADEMY_HEADER_SECTION.
        return when (viewType) {
            VIEW_TYPE_ACADEMY_HEADER_SECTION -> AcademyHeaderSectionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_academy_header_section,
                        parent, false
                    )
            )
            VIEW_TYPE_ACADEMY_COURSES_LIST -> AcademyCoursesListViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_academy_courses_container,
                        parent, false
                    )
            )
            VIEW_TYPE_ACADEMY_HEADER_TITLE -> AcademyHeaderTitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_academy_header_title,
                        parent, false
                    )
            )
            VIEW_TYPE_ACADEMY_ARTICLES -> AcademyArticleCategoryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_academy_articles_container,
                        parent, false
                    )
            )
            VIEW_TYPE_ACADEMY_FEATURED_CONTENT -> AcademyFeaturedContentViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_academy_featured_content,
                        parent, false
                    )
            )
            VIEW_TYPE_ACADEMY_FEATURED_CONTENT_LOADING -> AcademyLoadingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_academy_featured_content_loading,
                        parent,
                        false
                    )
            )
            VIEW_TYPE_ACADEMY_COURSE -> AcademyCourseViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_academy_single_course, parent, false
                    )
            )
            else -> AcademyHeaderSectionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_academy_header_title,
                        parent, false
                    )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder was created for the view type getItemViewType gave this same position, so
        // each cast below matches the entity's class; an entity of any unlisted class gets a
        // header-section holder but matches no branch here, so it stays unbound.
        val item = academyListEntity[position]
        when {
            item is DomainAcademyHeaderSection -> {
                (holder as AcademyHeaderSectionViewHolder).bind(item)
            }
            item is AcademyCoursesListEntity -> {
                (holder as AcademyCoursesListViewHolder).bind(item, onAcademyItemSelection)
            }
            item is DomainAcademyHeaderTitle -> {
                (holder as AcademyHeaderTitleViewHolder).bind(item, onAcademyItemSelection)
            }
            item is AcademyArticleCategoryEntity -> {
                (holder as AcademyArticleCategoryViewHolder).bind(item, onAcademyItemSelection)
            }
            item is DomainFeaturedContent -> {
                (holder as AcademyFeaturedContentViewHolder).bind(item, onAcademyItemSelection)
            }
            item is DomainAcademyCourse -> (holder as AcademyCourseViewHolder).bind(
                item,
                onAcademyItemSelection
            )
            // The loading placeholder carries no data, so its holder is bound without the entity
            // or the listener.
            item is FeaturedContentLoading -> (holder as AcademyLoadingViewHolder).bind()
        }
    }

    override fun getItemCount() = academyListEntity.size

    /**
     * Class checks on the entity decide the row type, e.g. a DomainAcademyCourse gives 10 and a
     * FeaturedContentLoading gives 9; any class not listed gets VIEW_TYPE_ACADEMY_HEADER_SECTION.
     */
    override fun getItemViewType(position: Int) = when (val item = academyListEntity[position]) {
        is DomainFeaturedContent -> {
            VIEW_TYPE_ACADEMY_FEATURED_CONTENT
        }
        is DomainAcademyHeaderSection -> {
            VIEW_TYPE_ACADEMY_HEADER_SECTION
        }
        is DomainAcademyHeaderTitle -> {
            VIEW_TYPE_ACADEMY_HEADER_TITLE
        }
        is AcademyCoursesListEntity -> {
            VIEW_TYPE_ACADEMY_COURSES_LIST
        }
        is DomainAcademyCourse -> {
            VIEW_TYPE_ACADEMY_COURSE
        }
        is AcademyArticleCategoryEntity -> {
            VIEW_TYPE_ACADEMY_ARTICLES
        }
        is FeaturedContentLoading -> {
            VIEW_TYPE_ACADEMY_FEATURED_CONTENT_LOADING
        }
        else -> VIEW_TYPE_ACADEMY_HEADER_SECTION
    }

}
