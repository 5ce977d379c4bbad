package io.miralix.settings.ui.screens

import io.miralix.home.PetV2

/**
 * Reacts to a pet being selected or added on the reminders screen
 */
interface OnRemindersSelectPetListener {
    /**
     * Receives the chosen pet; adding a pet is reported separately through onAddPet.
     */
    fun onPetSelected(pet: PetV2)
    fun onAddPet()
}
