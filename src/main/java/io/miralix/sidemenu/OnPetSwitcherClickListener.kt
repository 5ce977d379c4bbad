/*
 * Defines the callback a pet switcher row uses to report which pet was tapped.
 */
package io.miralix.sidemenu

import io.miralix.home.PetV2

interface OnPetSwitcherClickListener {
    fun onPetSwitchSelected(pet: PetV2)
}
