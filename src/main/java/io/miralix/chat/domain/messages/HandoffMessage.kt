package io.miralix.chat.domain.messages

/**
 * The agent's "connecting you with" notice, shown as a received bubble without an avatar.
 */
data class HandoffMessage(
    val id: String,
    val title: String
) : DomainMessage(MessageType.HANDOFF)
