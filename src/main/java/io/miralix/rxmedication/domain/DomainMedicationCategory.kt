/*
 * A medication category; isSelected defaults to false and quizUrl may be null.
 */
package io.miralix.rxmedication.domain

data class DomainMedicationCategory(
    val name: String,
    val displayName: String,
    val isSelected: Boolean = false,
    val categoryFilterNames: List<String>,
    val quizUrl: String?
)
