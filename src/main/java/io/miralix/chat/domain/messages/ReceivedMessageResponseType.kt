/*
 * Four ways a received message can be answered, from free text to single or multiple selection.
 */
package io.miralix.chat.domain.messages

enum class ReceivedMessageResponseType {
    TEXT,
    MULTI_SELECTION,
    SINGLE_SELECTION,
    TRIAGE_TEXT
}
