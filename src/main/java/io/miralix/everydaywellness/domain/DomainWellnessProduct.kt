/*
 * Wraps product items, which are not EverydayWellnessEntity themselves, in one that is.
 */
package io.miralix.everydaywellness.domain

import io.miralix.everydaywellness.ui.EverydayWellnessEntity

data class DomainWellnessProduct (
    val wellnessProducts: List<DomainEverydayWellnessProduct>
): EverydayWellnessEntity()
