/*
 * A selectable reminder option with title, value and two icons.
 */
package io.miralix.settings.domain

data class DomainReminderOption(
    var isSelected: Boolean = false,
    val title: String,
    val value: String,
    val iconUrlPressed: String,
    val iconUrlUnPressed: String
)
