/*
 * Subclass of AcademyEntity with no properties or members of its own.
 */
package io.miralix.academy.domain

import io.miralix.academy.ui.AcademyEntity

class AcademyCoursesLoading(): AcademyEntity()
