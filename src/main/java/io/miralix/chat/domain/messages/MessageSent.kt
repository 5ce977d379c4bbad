/*
 * Outgoing text message tagged MESSAGE_SENT whose helpers all read uploadStatus: a display string,
 * two status checks and a colour resource.
 */
package io.miralix.chat.domain.messages

import io.miralix.R
import io.miralix.common.capitalizeWords

data class MessageSent(
    val id: String?,
    val title: String,
    val payload: String?,
    val uploadStatus: MessageSentStatus?
) : DomainMessage(MessageType.MESSAGE_SENT) {

    /**
     * A null status yields "null" through toString(); the text is lowercased before
     * capitalizeWords.
     */
    val uploadStatusValue get() = uploadStatus.toString().lowercase().capitalizeWords()
    /**
     * True once delivery has ended either way; UNSENT, NOT_USER_MESSAGE and null return false.
     */
    fun isMessageSentSuccessOrFailed(): Boolean  {
        return (uploadStatus == MessageSentStatus.SENT || uploadStatus == MessageSentStatus.FAILED)
    }

    fun isMessageSentSuccess(): Boolean {
        return uploadStatus == MessageSentStatus.SENT
    }

    /**
     * Same mapping as ImageSent: FAILED, NOT_USER_MESSAGE and null all fall to offline_red.
     */
    val statusColor get() = when(uploadStatus) {
        MessageSentStatus.SENT, MessageSentStatus.UNSENT -> R.color.gray
        else -> R.color.offline_red
    }

}
