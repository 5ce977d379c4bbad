/*
 * Lists the four states an Outcome can carry.
 */
package io.miralix.core

enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    UNINITIALIZED
}
