package io.miralix.home.domain

import io.miralix.home.ui.HomeEntity

/**
 * Dialog payload holding only a name, typed as a HomeEntity.
 */
data class DomainDialogData(
    val name: String
): HomeEntity()
