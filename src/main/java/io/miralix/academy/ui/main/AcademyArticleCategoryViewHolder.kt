/*
 * Binds the article-categories row of the academy list: when the entity has no categories the
 * whole container is hidden, otherwise it is shown and the nested list gets a horizontal layout
 * manager and a new item adapter.
 */
package io.miralix.academy.ui.main

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible

class AcademyArticleCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val constraintArticleItemsContainer =
        itemView.findViewById<ConstraintLayout>(R.id.constraintArticleItemsContainer)
    private val recyclerAcademyArticles: RecyclerView =
        itemView.findViewById(R.id.recyclerAcademyArticles)

    fun bind(
        academyArticleCategory: AcademyArticleCategoryEntity,
        onAcademyItemSelection: OnAcademyItemSelection
    ) {
        // Hiding returns early, so the nested list keeps whatever adapter it had before; visible()
        // on the next line undoes a gone() left by an earlier empty bind of this recycled holder.
        if (academyArticleCategory.articleItems.isEmpty()) return constraintArticleItemsContainer.gone()
        constraintArticleItemsContainer.visible()
        recyclerAcademyArticles.layoutManager = LinearLayoutManager(
            itemView.context,
            RecyclerView.HORIZONTAL,
            false
        )
        recyclerAcademyArticles.adapter = AcademyArticleCategoryItemAdapter(
            academyArticleCategory.articleItems,
            onAcademyItemSelection
        )
    }
}
