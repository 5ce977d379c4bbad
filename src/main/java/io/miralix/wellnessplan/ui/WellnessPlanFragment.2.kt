package io.miralix.wellnessplan.ui

/**
 * Shared key strings for pet details; readers must use these exact values.
 */
const val PET_NAME = "petName"

const val PET_SPECIES = "petSpecies"

const val PET_AGE = "petAge"

const val PET_BREED = "petBreed"
