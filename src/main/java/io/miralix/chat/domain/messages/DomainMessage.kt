/*
 * Base for chat messages, where each subclass passes its fixed MessageType to the constructor.
 */
package io.miralix.chat.domain.messages

open class DomainMessage(val type: MessageType)
