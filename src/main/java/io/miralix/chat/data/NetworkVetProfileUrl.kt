/*
 * Holds a vet profile URL that may be absent and is null by default.
 */
package io.miralix.chat.data

data class NetworkVetProfileUrl(val url: String? = null)
