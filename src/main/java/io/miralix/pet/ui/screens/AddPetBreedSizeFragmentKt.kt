/*
 * Holds the funnel step number that the breed-size screen reports.
 */
@file:JvmName("AddPetBreedSizeFragmentKt")

package io.miralix.pet.ui.screens

const val STEP_5 = 5
