/*
 * Wraps a non-null list of academy items as one EverydayWellnessEntity.
 */
package io.miralix.everydaywellness.domain

import io.miralix.everydaywellness.ui.EverydayWellnessEntity

data class DomainWellnessAcademy(
    val wellnessAcademy: List<DomainEverydayWellnessAcademy>
): EverydayWellnessEntity()
