/*
 * Maps network reminder options to domain options in order, each one starting unselected.
 */
@file:JvmName("NetworkReminderOptionsKt")

package io.miralix.settings.data

import io.miralix.settings.domain.DomainReminderOption

fun List<NetworkReminderOptions>.toDomain(): List<DomainReminderOption> {
    return this.map {
        it.toDomain()
    }
}
