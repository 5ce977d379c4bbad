/*
 * Two species, Dog and Cat, named in mixed case, unlike PetType's upper-case names.
 */
package io.miralix.constants

enum class Species {
    Dog,
    Cat
}
