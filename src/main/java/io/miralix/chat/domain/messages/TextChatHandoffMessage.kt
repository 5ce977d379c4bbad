/*
 * Text-chat handoff details with wait-time text, tagged WAIT_TIME rather than HANDOFF; the Rx and
 * emergency flags are nullable.
 */
package io.miralix.chat.domain.messages

data class TextChatHandoffMessage(
    val id: String,
    val title: String,
    val waitTimeMessage: String,
    val waitTime: String,
    val profileUrl: String?,
    val isRxChat: Boolean?,
    val isEmergencyChat: Boolean?
) : DomainMessage(MessageType.WAIT_TIME)
