/*
 * Maps a reminder type option from the network into a domain option, copying its title, value and
 * both icon URLs.
 */
package io.miralix.settings.data

import io.miralix.settings.domain.DomainReminderOption

data class NetworkReminderOptions(
    val title: String,
    val value: String,
    val icon_urls: NetworkIconUrls
) {
    fun toDomain(): DomainReminderOption {
        // Every mapped option starts with isSelected set to false.
        return DomainReminderOption(
            isSelected = false,
            title = title,
            value = value,
            iconUrlPressed = icon_urls.pressed,
            iconUrlUnPressed = icon_urls.unpressed
        )
    }
}
