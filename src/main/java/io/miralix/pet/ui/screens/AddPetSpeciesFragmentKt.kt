/*
 * Species strings stored in, and compared against, the add-pet request.
 */
package io.miralix.pet.ui.screens

const val SPECIES_CAT = "cat"

const val SPECIES_DOG = "dog"
