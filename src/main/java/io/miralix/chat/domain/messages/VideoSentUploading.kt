/*
 * Upload-progress message tagged VIDEO_SENT_UPLOADING; isUploading defaults to false.
 */
package io.miralix.chat.domain.messages

data class VideoSentUploading(
    val isUploading: Boolean = false
) : DomainMessage(MessageType.VIDEO_SENT_UPLOADING)
