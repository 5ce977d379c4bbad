/*
 * Callbacks through which adapters report taps on articles, courses and category chips.
 */
package io.miralix.academy.ui.content

import io.miralix.home.DomainArticle

interface OnAcademyContentItemSelection {
    fun onAcademyArticleSelection(domainArticle: DomainArticle)
    fun onAcademyCourseSelection(courseId: Int)
    fun onCategorySelection(position: Int, categoryName: String)
}
