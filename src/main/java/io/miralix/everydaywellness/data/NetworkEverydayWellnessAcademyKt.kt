/*
 * Converts a list of network academy items into a new ArrayList of domain items in the same order,
 * and defines the type strings for lesson, article and course.
 */
package io.miralix.everydaywellness.data

import io.miralix.everydaywellness.domain.DomainEverydayWellnessAcademy
import java.util.ArrayList

fun List<NetworkEverydayWellnessAcademy>.toDomain(): ArrayList<DomainEverydayWellnessAcademy> {
    // An empty input list yields an empty ArrayList.
    val data = ArrayList<DomainEverydayWellnessAcademy>()
    for (networkAcademy in this) {
        data.add(networkAcademy.toDomain())
    }
    return data
}

const val LESSON = "lesson"
const val ARTICLE = "article"

const val COURSE = "course"
