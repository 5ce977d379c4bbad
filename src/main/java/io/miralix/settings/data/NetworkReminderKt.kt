/*
 * Converts a list of network reminders into domain reminders, one by one.
 */
@file:JvmName("NetworkReminderKt")

package io.miralix.settings.data

import io.miralix.settings.domain.DomainReminder

fun List<NetworkReminder>.toDomain(): List<DomainReminder> {
    return this.map { it.toDomain() }
}
