/*
 * Holds a list of courses as a single AcademyEntity entry.
 */
package io.miralix.academy.ui.main

import io.miralix.academy.domain.DomainAcademyCourse
import io.miralix.academy.ui.AcademyEntity

data class AcademyCoursesListEntity(
    val coursesItems:List<DomainAcademyCourse>
) : AcademyEntity()
