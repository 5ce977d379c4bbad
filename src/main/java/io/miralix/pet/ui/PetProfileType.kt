/*
 * Tags each pet profile list entry as either an option row or the image row.
 */
package io.miralix.pet.ui

enum class PetProfileType {
    OPTION,IMAGE
}
