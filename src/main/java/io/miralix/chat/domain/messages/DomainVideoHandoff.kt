/*
 * Immutable chat message data tagged VIDEO_HANDOFF; profileUrl may be null and enabled defaults to
 * true.
 */
package io.miralix.chat.domain.messages

data class DomainVideoHandoff(
    val id: String,
    val title: String,
    val subtitle: String,
    val alertMessage: String,
    val profileUrl: String?,
    val enabled: Boolean = true
) : DomainMessage(MessageType.VIDEO_HANDOFF)
