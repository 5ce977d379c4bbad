/*
 * Base class for the rows of PetProfileAdapter; type decides which view holder shows the row.
 */
package io.miralix.pet.ui

open class PetProfileEntity(val type: PetProfileType)
