/*
 * Carries a created tracker's nullable id, passed unchanged into the domain result.
 */
package io.miralix.journal.data

import io.miralix.journal.domain.DomainCreateTrackerResult

data class NetworkCreateTrackerResult(var id: String?) {
    fun toDomain() = DomainCreateTrackerResult(id)
}
