/*
 * Message with no fields that only passes MessageType.PADDING to DomainMessage.
 */
package io.miralix.chat.domain.messages

class MessagePadding : DomainMessage(MessageType.PADDING)
