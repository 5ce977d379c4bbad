/*
 * Message tagged SWITCH_TO_TEXT_CHAT; its text defaults to an empty string.
 */
package io.miralix.chat.domain.messages

data class SwitchToTextChatMessage(val text: String = "") : DomainMessage(MessageType.SWITCH_TO_TEXT_CHAT)
