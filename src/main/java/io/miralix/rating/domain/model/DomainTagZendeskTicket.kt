/*
 * Domain ticket-tag flag; toNetwork copies userEndChat unchanged, including null.
 */
package io.miralix.rating.domain.model

import io.miralix.rating.data.NetworkTagZendeskTicket

data class DomainTagZendeskTicket(val userEndChat: Boolean?) {
    fun toNetwork(): NetworkTagZendeskTicket = NetworkTagZendeskTicket(userEndChat)
}
