/*
 * Sent-video message whose getters derive display text and a color resource from its upload
 * status.
 */
package io.miralix.chat.domain.messages

import io.miralix.R
import io.miralix.common.capitalizeWords
import java.util.Locale

data class VideoSent(
    val id: String?, val title: String, val fileUrl: String, val uploadStatus: MessageSentStatus?
) : DomainMessage(MessageType.VIDEO_SENT) {

    /**
     * A null status turns into the string "null" before its case is changed.
     */
    val uploadStatusValue: String get() = uploadStatus.toString()
        .lowercase(Locale.ROOT)
        .capitalizeWords()

    val statusColor: Int get() {
        return when (uploadStatus) {
            // SENT and UNSENT map to gray; null and every other status get red.
            MessageSentStatus.SENT, MessageSentStatus.UNSENT -> R.color.gray
            else -> {
                R.color.offline_red
            }
        }
    }
}
