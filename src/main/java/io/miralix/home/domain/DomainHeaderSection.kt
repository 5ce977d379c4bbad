/*
 * Home screen section header item; both fields default to empty strings but also accept null.
 */
package io.miralix.home.domain

import io.miralix.home.ui.HomeEntity

data class DomainHeaderSection(
    val petName: String? = "",
    val sectionName: String? = ""
) : HomeEntity()
