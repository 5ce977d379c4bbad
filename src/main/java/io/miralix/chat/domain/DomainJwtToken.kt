package io.miralix.chat.domain

/**
 * The chat SDK login token of the signed-in user.
 */
data class DomainJwtToken(val jwt: String)
