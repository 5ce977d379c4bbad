package io.miralix.chat.domain.messages

import io.miralix.R
import io.miralix.common.capitalizeWords
import java.util.Locale

data class VideoSent(
    val id: String?, val title: String, val fileUrl: String, val uploadStatus: MessageSentStatus?
) : DomainMessage(MessageType.VIDEO_SENT) {

    /**
     * A null status becomes the string "null" before lowercasing and capitalizing.
     */
    fun getUploadStatusValue(): String = uploadStatus.toString()
        .lowercase(Locale.ROOT)
        .capitalizeWords()

    fun getStatusColor(): Int {
        // Every other status, including null, gets the red colour.
        return when (uploadStatus) {
            MessageSentStatus.SENT, MessageSentStatus.UNSENT -> R.color.gray
            else -> {
                R.color.offline_red
            }
        }
    }
}
