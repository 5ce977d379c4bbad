/*
 * Converts a domain reminder into the network request model, picking one of two constructor forms
 * depending on whether a frequency is set.
 */
package io.miralix.settings.domain

import io.miralix.settings.data.NetworkCreateReminder

data class DomainCreateReminder(
    val details: String?,
    val frequency: String?,
    val interval: Int?,
    val sendAt: String,
    val type: String,
    val recommendationId: Int?
) {
    /**
     * Empty details become null in both branches, and an empty frequency string counts as absent,
     * just like null.
     */
    fun toNetworkCreateReminder(): NetworkCreateReminder {
        // Without a frequency, frequency and interval keep the network model's defaults.
        return if (frequency.isNullOrEmpty()) NetworkCreateReminder(
            type,
            sendAt,
            details = if (details.isNullOrEmpty()) null else details,
            recommendation_id = recommendationId
        )
        else NetworkCreateReminder(
            type,
            sendAt,
            details = if (details.isNullOrEmpty()) null else details,
            frequency,
            interval,
            recommendationId
        )
    }
}
