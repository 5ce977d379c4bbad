/*
 * A message of type START_PADDING that holds no data; as a plain class, its instances compare by
 * identity.
 */
package io.miralix.chat.domain.messages

class ConversationStartedPadding() : DomainMessage(MessageType.START_PADDING)
