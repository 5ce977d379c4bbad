package io.miralix.event

import io.miralix.models.response.ChatThreadResponse

/**
 * Wraps one non-null ChatThreadResponse in a read-only property.
 */
class ChatThreadSuccessEvent(val data: ChatThreadResponse) {
}
