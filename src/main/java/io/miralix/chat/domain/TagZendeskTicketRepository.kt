/*
 * Tags a chat conversation through the authenticated API: the domain tag is converted with
 * toNetwork, and the call's Retrofit Response comes back unparsed, with an untyped body.
 */
package io.miralix.chat.domain

import io.miralix.core.AuthenticatedApiServices
import io.miralix.rating.domain.model.DomainTagZendeskTicket
import io.reactivex.Single
import retrofit2.Response

class TagZendeskTicketRepository(private val apiServices: AuthenticatedApiServices) : TagZendeskTicketRepositoryInterface {
    override fun tagChatZendeskConversation(
        conversationId: String,
        domainTagZendeskTicket: DomainTagZendeskTicket
    ): Single<Response<Any>> {
        return apiServices.tagChatZendeskConversation(conversationId, domainTagZendeskTicket.toNetwork())
    }
}
