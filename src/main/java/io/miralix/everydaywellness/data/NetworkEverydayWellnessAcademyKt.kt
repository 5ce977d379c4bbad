package io.miralix.everydaywellness.data

import io.miralix.everydaywellness.domain.DomainEverydayWellnessAcademy
import java.util.ArrayList

/**
 * Keeps input order; an empty list yields an empty ArrayList.
 */
fun List<NetworkEverydayWellnessAcademy>.toDomain(): ArrayList<DomainEverydayWellnessAcademy> {
    val data = ArrayList<DomainEverydayWellnessAcademy>()
    for (i in this) {
       val networkData = i.toDomain()
        data.add(networkData)
    }
    return data
}

/**
 * Same type strings that contentTypeView compares against.
 */
const val LESSON = "lesson"
const val ARTICLE = "article"

const val COURSE = "course"
