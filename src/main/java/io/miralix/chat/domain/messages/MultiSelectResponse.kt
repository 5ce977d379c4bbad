/*
 * A user's multi-select answer, tagged MULTI_SELECT_SENT; the selected options default to an empty
 * list.
 */
package io.miralix.chat.domain.messages

data class MultiSelectResponse(val id: String?, val optionsSelected: List<String> = emptyList()) : DomainMessage(MessageType.MULTI_SELECT_SENT)
