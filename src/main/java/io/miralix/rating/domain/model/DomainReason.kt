/*
 * Single selectable rating reason: a numeric code and its text, both non-null.
 */
package io.miralix.rating.domain.model

data class DomainReason (
    val reasonCode: Int,
    val value: String
)
