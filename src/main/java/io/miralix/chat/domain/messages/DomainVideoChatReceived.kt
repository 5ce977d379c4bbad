/*
 * Models a received VIDEO_CHAT message with its token and expiry data.
 */
package io.miralix.chat.domain.messages

import java.util.Date

/**
 * expired defaults to true, and nothing ties the Date expiry to expirationMillis.
 */
data class DomainVideoChatReceived(
    val id: String,
    val body: String,
    val token: String,
    val expirationTimeStamp: Date?,
    val expired: Boolean = true,
    val showAvatar: Boolean = false,
    val avatarUrl: String? = null,
    val expirationMillis: Long,
) : DomainMessage(MessageType.VIDEO_CHAT)
