package io.miralix.chat.domain.messages

import io.smooch.core.Message

/**
 * selected and metadata are var, so changing them alters equals() and hashCode() while the option
 * sits in a set or map.
 */
data class TriageOption(
    val parentId: String, // Parent item identifier
    val parentQuestion: String, // Parent item question
    val parentMessage: Message, // Option parent message object
    var selected: Boolean = false,
    val title: String, // Option display text
    val payload: String? = null, // Option payload, null if not present
    val questionType: String,
    var metadata: Map<String, Any?>? // Option metadata, null if not present
)
