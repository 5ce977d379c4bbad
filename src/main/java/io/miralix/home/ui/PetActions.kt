/*
 * HomeEntity variant holding a pet's action items as a single entry.
 */
package io.miralix.home.ui

import io.miralix.home.domain.DomainActionItem

data class PetActions(val actionItems: List<DomainActionItem>) :
    HomeEntity()
