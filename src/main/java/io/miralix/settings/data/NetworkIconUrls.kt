/*
 * Pair of required icon URL strings for the pressed and unpressed states.
 */
package io.miralix.settings.data

data class NetworkIconUrls(
        val pressed: String,
        val unpressed: String
)
