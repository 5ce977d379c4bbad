package io.miralix.chat.domain

/**
 * One option of a triage form; value is what is sent back, text what is shown.
 */
data class DomainModalOption(
    val text: String,
    val value: String?,
    val input_type: String?,
    val placeholder_text: String?,
    val metadata: HashMap<String, Any>? = null,
)
