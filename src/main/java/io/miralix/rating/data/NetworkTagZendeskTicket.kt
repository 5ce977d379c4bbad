/*
 * Holds one nullable flag for whether the user ended the chat.
 */
package io.miralix.rating.data

data class NetworkTagZendeskTicket(
    val user_ended_chat: Boolean?
)
