/*
 * Outgoing image message tagged IMAGE_SENT whose status text and colour are recomputed from
 * uploadStatus on every read.
 */
package io.miralix.chat.domain.messages

import android.graphics.Bitmap
import io.miralix.R
import io.miralix.common.capitalizeWords

data class ImageSent(
    val id: String?,
    val title: String,
    val imageUrl: String,
    val bitMap: Bitmap?,
    val uploadStatus: MessageSentStatus?
) : DomainMessage(MessageType.IMAGE_SENT) {

    /**
     * toString() on a null status gives "null", so the text is never empty; FAILED becomes
     * "failed" before capitalizeWords.
     */
    val uploadStatusValue get() = uploadStatus.toString().lowercase().capitalizeWords()

    /**
     * Yields a colour resource id: gray for SENT or UNSENT, offline_red for FAILED,
     * NOT_USER_MESSAGE or null.
     */
    val statusColor get() = when(uploadStatus) {
        MessageSentStatus.SENT, MessageSentStatus.UNSENT -> R.color.gray
        else -> R.color.offline_red
    }

}
