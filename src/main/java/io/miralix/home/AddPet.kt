package io.miralix.home

/**
 * @property name The [String] name of the pet.
 */
data class AddPet(val name: String = "Add Pet") : Pet()
