/*
 * Declares tagging one chat conversation with a domain tag and returning the raw Retrofit Response
 * in a Single.
 */
package io.miralix.chat.domain

import io.miralix.rating.domain.model.DomainTagZendeskTicket
import io.reactivex.Single
import retrofit2.Response

interface TagZendeskTicketRepositoryInterface {
    fun tagChatZendeskConversation(
        conversationId: String,
        domainTagZendeskTicket: DomainTagZendeskTicket
    ): Single<Response<Any>>
}
