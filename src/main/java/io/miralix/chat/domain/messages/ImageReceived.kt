/*
 * Immutable data for an incoming image message tagged IMAGE_RECEIVED, with both avatar flags
 * defaulting to false.
 */
package io.miralix.chat.domain.messages

import android.graphics.Bitmap

data class ImageReceived(
    val id: String,
    val title: String,
    val imageUrl: String,
    val bitMap: Bitmap?,
    val avatarUrl: String? = null,
    val showAvatar: Boolean = false,
    val showTriageAvatar: Boolean = false
) : DomainMessage(MessageType.IMAGE_RECEIVED)
