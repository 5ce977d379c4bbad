/*
 * Two sex values, MALE and FEMALE, with no unknown fallback.
 */
package io.miralix.constants

enum class Sex {
    MALE, FEMALE
}
