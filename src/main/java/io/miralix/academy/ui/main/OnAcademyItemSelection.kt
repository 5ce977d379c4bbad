/*
 * Defines the callbacks for taps in the academy list. The header title holder calls
 * onHeaderSectionLinkClick with the type of header it shows.
 */
package io.miralix.academy.ui.main

import io.miralix.academy.domain.DomainAcademyHeaderTitleType

interface OnAcademyItemSelection  {
  fun onHeaderSectionLinkClick(
    headerTitleType: DomainAcademyHeaderTitleType
  )
  fun onHeroItemClick(itemId: Int, itemType: String)
  fun onArticleCategoryClick(categoryName: String)
  fun onCourseClick(courseId: Int)
}
