/*
 * Wraps the JWT string from the network and copies it into the domain token.
 */
package io.miralix.chat.data

import io.miralix.chat.domain.DomainJwtToken

data class NetworkJwtToken(val jwt: String) {
    fun toDomain(): DomainJwtToken {
        return DomainJwtToken(jwt)
    }
}
