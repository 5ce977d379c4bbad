/*
 * Category name plus an isSelected flag that can change after construction and counts in equals.
 */
package io.miralix.academy.domain

data class DomainAcademyCategory(
        val categoryName: String,
        var isSelected: Boolean)
