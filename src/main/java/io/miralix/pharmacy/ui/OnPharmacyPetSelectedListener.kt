/*
 * Callback for the pharmacy pet picker: a pet was chosen, or add-pet tapped.
 */
package io.miralix.pharmacy.ui

import io.miralix.home.PetV2

interface OnPharmacyPetSelectedListener {
    fun onPetSelected(pet: PetV2)
    fun onAddPet()
}
