/*
 * Page counters that decide whether paging has ended and which page number comes next.
 */
package io.miralix.academy.domain

data class DomainHeadersPagination(
    val currentPage: Int,
    val pageItems: Int,
    val totalPages: Int,
    val totalCount: Int
) {
    /**
     * Exact equality, so a currentPage beyond totalPages is not treated as last.
     */
    fun isLastPage(): Boolean = currentPage == totalPages

    /**
     * With 2 of 3 this gives 3; with 3 of 3 it returns 3 again.
     */
    fun nextPage(): Int = if (isLastPage()) currentPage else currentPage + 1
}
