/*
 * Lists the reminder frequency units: days, weeks, months and years.
 */
package io.miralix.settings.domain

enum class DomainReminderFrequencyType {
    DAYS, WEEKS, MONTHS, YEARS
}
