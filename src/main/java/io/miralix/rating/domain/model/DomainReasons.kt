/*
 * Reason options split into separate lists for good and bad ratings.
 */
package io.miralix.rating.domain.model

data class DomainReasons (
    val good: List<DomainReason>,
    val bad: List<DomainReason>
)
