package io.miralix.pet.ui

/**
 * The unit of this value is set by whichever call uses it.
 */
const val DELAY_TIME = 5L
