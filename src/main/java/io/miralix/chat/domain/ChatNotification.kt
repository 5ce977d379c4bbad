package io.miralix.chat.domain

import io.miralix.chat.domain.messages.MessageType

/**
 * Immutable record of one chat notification's sender name, text, conversation and message type.
 */
data class ChatNotification(
    val id: String,
    val name: String,
    val messageContent: String,
    val conversationId: String,
    val type: MessageType
)
