package io.miralix.pet.ui

/**
 * Callbacks that PetProfileAdapter hands to its view holders, fired when a profile option, the pet
 * image or the camera icon is tapped.
 */
interface OnPetProfileItemSelection {
    fun onPetProfileOptionClick(type: PetProfileOptionType)
    fun onPetImageClick()
    fun onIconCameraClick()
}
