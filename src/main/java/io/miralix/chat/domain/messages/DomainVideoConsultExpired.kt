/*
 * Models a VIDEO_EXPIRED message that is enabled by default, with the avatar hidden.
 */
package io.miralix.chat.domain.messages

data class DomainVideoConsultExpired(
    val id: String,
    val title: String,
    val showAvatar: Boolean = false,
    val avatarUrl: String? = null,
    val enabled: Boolean = true,
) : DomainMessage(MessageType.VIDEO_EXPIRED)
