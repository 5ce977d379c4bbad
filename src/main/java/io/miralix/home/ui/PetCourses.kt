/*
 * Holds the course list shown as one entry of the home screen.
 */
package io.miralix.home.ui

import io.miralix.home.domain.DomainHomeCourse

data class PetCourses(val coursesItems: List<DomainHomeCourse>) : HomeEntity()
