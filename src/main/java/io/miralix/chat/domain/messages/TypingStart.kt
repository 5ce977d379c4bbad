/*
 * Message with no data, tagged TYPING_START.
 */
package io.miralix.chat.domain.messages

class TypingStart : DomainMessage(MessageType.TYPING_START)
