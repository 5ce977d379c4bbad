/*
 * Immutable message data tagged EMERGENCY_MESSAGE; avatarUrl may be null, and showAvatar and
 * containsUrl default to false.
 */
package io.miralix.chat.domain.messages

data class EmergencyMessage(
    val id: String,
    val title: String,
    val avatarUrl: String?,
    val displayName: String,
    val showAvatar: Boolean = false,
    val containsUrl: Boolean = false
) : DomainMessage(MessageType.EMERGENCY_MESSAGE)
