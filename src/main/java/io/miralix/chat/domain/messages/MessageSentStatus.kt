/*
 * Delivery states read by MessageSent and ImageSent; MessageSent treats only SENT and FAILED as
 * finished.
 */
package io.miralix.chat.domain.messages

enum class MessageSentStatus {
    UNSENT, FAILED, SENT, NOT_USER_MESSAGE
}
