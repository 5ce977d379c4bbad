/*
 * Holds one academy item's data as an EverydayWellnessEntity subtype; only id, title and
 * contentView can't be null.
 */
package io.miralix.everydaywellness.domain

import io.miralix.everydaywellness.ui.EverydayWellnessEntity

data class DomainEverydayWellnessAcademy(
    val id: Int,
    val type: String?,
    val imageUrl: String?,
    val title: String,
    val author: String?,
    val lessonCount: String?,
    val courseId: Int?,
    val contentView: Int,
): EverydayWellnessEntity()
