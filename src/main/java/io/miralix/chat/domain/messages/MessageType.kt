/*
 * Kinds of chat message; each message class here passes one of these constants to DomainMessage to
 * tag its kind.
 */
package io.miralix.chat.domain.messages

enum class MessageType {
    TYPING_START,
    TRIAGE_QUESTION,
    WAIT_TIME,
    MESSAGE_RECEIVED,
    PADDING,
    START_PADDING,
    MESSAGE_SENT,
    MULTI_SELECT_SENT,
    IMAGE_SENT,
    IMAGE_RECEIVED,
    PRODUCT,
    HANDOFF,
    ARTICLE,
    VIDEO_SENT,
    VIDEO_SENT_UPLOADING,
    VIDEO_CHAT,
    VIDEO_HANDOFF,
    VIDEO_EXPIRED,
    SWITCH_TO_TEXT_CHAT,
    EMERGENCY_MESSAGE
}
