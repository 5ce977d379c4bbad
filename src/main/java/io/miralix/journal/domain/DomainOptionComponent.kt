package io.miralix.journal.domain

/**
 * One choice of a form option list: value is what the API takes, title what the user reads.
 * Spinners show toString(), so it returns the title.
 */
data class DomainOptionComponent(
    val value: String,
    val title: String
) {
    override fun toString(): String = title
}
