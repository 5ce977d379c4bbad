/*
 * Lists the three membership kinds: CONNECT, WELLNESS and PLUS.
 */
package io.miralix.constants

enum class Membership {
    CONNECT,
    WELLNESS,
    PLUS
}
