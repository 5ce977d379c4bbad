package io.miralix.home.data

import io.miralix.home.domain.DomainDialogData

/**
 * A popup the backend wants shown for a pet (GET /v2/user/pets/{pet_id}/popups), such as
 * "care-plans" or "preset-reminder".
 */
data class NetworkDialogData(
    val name: String
) {
    fun toDomain(): DomainDialogData {
        return DomainDialogData(name)
    }
}
