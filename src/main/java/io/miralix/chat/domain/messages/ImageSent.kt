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
     * A null status becomes the text "null" before lowercasing.
     */
    fun getUploadStatusValue()  = uploadStatus.toString().lowercase().capitalizeWords()

    /**
     * Null, FAILED and NOT_USER_MESSAGE all get the red color.
     */
    fun getStatusColor() = when(uploadStatus) {
        MessageSentStatus.SENT, MessageSentStatus.UNSENT -> R.color.gray
        else -> R.color.offline_red
    }

}
