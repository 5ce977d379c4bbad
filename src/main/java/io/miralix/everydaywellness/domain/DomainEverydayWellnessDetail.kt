/*
 * Pairs an optional category with optional text as an EverydayWellnessEntity.
 */
package io.miralix.everydaywellness.domain

import io.miralix.everydaywellness.ui.EverydayWellnessEntity

data class DomainEverydayWellnessDetail(
    val category: String?,
    val text: String?
): EverydayWellnessEntity()
