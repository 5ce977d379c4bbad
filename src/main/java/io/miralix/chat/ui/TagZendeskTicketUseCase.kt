/*
 * Passes a conversation id and tag data straight to the repository and returns its Single of the
 * raw Retrofit Response, so callers must check the HTTP status themselves.
 */
package io.miralix.chat.ui

import io.reactivex.Single
import io.miralix.chat.domain.TagZendeskTicketRepositoryInterface
import io.miralix.rating.domain.model.DomainTagZendeskTicket

import retrofit2.Response

class TagZendeskTicketUseCase(private val repository: TagZendeskTicketRepositoryInterface) {
    fun tagZendeskTicketConversation(
        conversationId: String,
        domainTagZendeskTicket: DomainTagZendeskTicket
    ): Single<Response<Any>> {
        return repository.tagChatZendeskConversation(
            conversationId,
            domainTagZendeskTicket
        )
    }
}
