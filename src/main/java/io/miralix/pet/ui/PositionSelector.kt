/*
 * Marks which of two sides, left or right, a selection refers to.
 */
package io.miralix.pet.ui

enum class PositionSelector {
    LEFT, RIGHT
}
