/*
 * Triage question message tagged TRIAGE_QUESTION. Its options and responseType are var, so they
 * can change after construction.
 */
package io.miralix.chat.domain.messages

data class TriageQuestion(
    val id: String,
    val title: String,
    val avatarUrl: String,
    var options: List<TriageOption>,
    var responseType: ReceivedMessageResponseType,
    val hasBeenAnswered: Boolean,
    val isEmergencyMessage: Boolean = false
) : DomainMessage(MessageType.TRIAGE_QUESTION) {

    /**
     * True only when responseType is TEXT.
     */
    fun isTextResponseType(): Boolean {
        return responseType == ReceivedMessageResponseType.TEXT
    }
}
