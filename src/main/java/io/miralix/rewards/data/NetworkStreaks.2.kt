package io.miralix.rewards.data

import io.miralix.rewards.domain.DomainStreaks

/**
 * Converts a list of NetworkStreaks models to domain models
 */
internal fun List<NetworkStreaks>.toDomain(): List<DomainStreaks> = map { it.toDomain() }
