package io.miralix.settings.data

import io.miralix.settings.domain.DomainCreateReminder

data class NetworkCreateReminder (
    val type: String,
    val send_at: String,
    val details: String? = null,
    val frequency: String? = null,
    val interval: Int? = null,
    val recommendation_id: Int? = null
) {
    fun toDomain(): DomainCreateReminder {
        // Arguments are passed in a different order than the fields are declared.
        return DomainCreateReminder(details, frequency, interval, send_at, type, recommendation_id)
    }
}
