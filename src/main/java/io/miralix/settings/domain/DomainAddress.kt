/*
 * Holds an address and formats it as two display lines.
 */
package io.miralix.settings.domain

data class DomainAddress(
    val id: String,
    val city: String,
    val state: String,
    val street: String,
    val street2: String,
    val type: String,
    val zipCode: String
) {
    fun formatAddress1(): String {
        return "$street $street2"
    }

    fun formatAddress2(): String {
        // Comma-separated, for example Austin, TX, 78701.
        return "$city, $state, $zipCode"
    }
}
