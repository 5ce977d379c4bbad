/*
 * Holds a single nullable id string as the result of creating a tracker.
 */
package io.miralix.journal.domain

data class DomainCreateTrackerResult(
    val id: String?
)
