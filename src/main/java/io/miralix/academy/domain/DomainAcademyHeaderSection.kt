/*
 * Both fields default to an empty string but stay nullable, so callers can still pass null.
 */
package io.miralix.academy.domain

import io.miralix.academy.ui.AcademyEntity

data class DomainAcademyHeaderSection(
        val petName: String? = "",
        val sectionName: String? = ""
) : AcademyEntity()
