/*
 * Holds an address whose toString returns fullAddress or empty text, and whose equality compares
 * only id.
 */
package io.miralix.models

import io.miralix.common.isNotNullOrEmpty

data class Address(var id: String) {
    var streetAddress: String? = null
    var fullAddress: String? = null

    override fun toString(): String = if(fullAddress.isNotNullOrEmpty()) fullAddress!! else ""
}
