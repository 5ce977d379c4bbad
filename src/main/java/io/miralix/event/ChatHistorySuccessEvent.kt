/*
 * Holds a nullable list of ChatThread, so readers must check for null.
 */
package io.miralix.event

import io.miralix.models.ChatThread

class ChatHistorySuccessEvent(val data: List<ChatThread>?) {
}
