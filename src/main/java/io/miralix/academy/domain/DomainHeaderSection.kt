/*
 * Section header entity whose two nullable names both default to empty strings.
 */
package io.miralix.academy.domain

import io.miralix.academy.ui.AcademyEntity

data class DomainHeaderSection(
    val petName: String? = "",
    val sectionName: String? = "",
) : AcademyEntity()
