/*
 * Incoming chat message with sender details, tagged MESSAGE_RECEIVED; the avatar-display and
 * product-link flags default to false.
 */
package io.miralix.chat.domain.messages

data class ReceivedMessage(
    val id: String,
    val title: String,
    val avatarUrl: String?,
    val displayName: String,
    val showAvatar: Boolean = false,
    val containsProductLink: Boolean = false
) : DomainMessage(MessageType.MESSAGE_RECEIVED)
