/*
 * Kinds of action a triage step can request, UNKNOWN included.
 */
package io.miralix.chat.domain.messages

enum class TriageActionType {
    MODAL,
    EXIT_CHAT,
    CREATE_MEDIA,
    SELECT_MEDIA,
    WEBVIEW,
    UNKNOWN
}
