/*
 * Carries a single flag saying whether an event call succeeded.
 */
package io.miralix.event.domain

data class DomainEventResponse(
        val isSuccess: Boolean
)
