/*
 * Maps each network course to a domain course, keeping input order; empty input yields an empty
 * mutable ArrayList.
 */
package io.miralix.home.data

import io.miralix.home.domain.DomainHomeCourse

/**
 * Convert Network results to domain objects
 */
fun List<NetworkCourse>.toDomain(): ArrayList<DomainHomeCourse> {
    val courses = arrayListOf<DomainHomeCourse>()
    for (item in this) {
        courses.add(item.toDomain())
    }

    return courses
}
