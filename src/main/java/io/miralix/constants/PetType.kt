/*
 * Parses a pet type from text, falling back to UNKNOWN.
 */
package io.miralix.constants

enum class PetType {
    DOG,
    CAT,
    UNKNOWN;

    companion object {
        fun getByValue(value: String?): PetType {
            // "cat" uppercases to CAT, while null or "bird" matches nothing and yields UNKNOWN.
            return values().firstOrNull { it.name == value?.uppercase() } ?: UNKNOWN
        }
    }
}
