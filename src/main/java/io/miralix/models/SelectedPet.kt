package io.miralix.models

/**
 * A pet picked for a video consult.
 */
data class SelectedPet(val id: Int, val name: String)
