package io.miralix.common

/**
 * Placeholders that API texts may hold, with the literal text each replaces
 * (see String.parseStringVariables).
 */
enum class FuzzyApiStringVariables(val targetValue: String) {
    PET_NAME("{{PET_NAME}}"),
    PET_PRONOUN("{{PET_PRONOUN}}")
}
