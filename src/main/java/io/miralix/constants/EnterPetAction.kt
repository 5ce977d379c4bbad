/*
 * Says whether a pet entry is being added or removed.
 */
package io.miralix.constants

enum class EnterPetAction {
    ADD,
    REMOVE
}
