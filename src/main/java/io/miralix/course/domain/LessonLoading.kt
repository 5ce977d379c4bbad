/*
 * Field-less HomeEntity subtype, declared as a plain class rather than a data class.
 */
package io.miralix.course.domain

import io.miralix.home.ui.HomeEntity

class LessonLoading : HomeEntity()
