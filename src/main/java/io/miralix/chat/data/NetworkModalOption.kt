package io.miralix.chat.data

import io.miralix.chat.domain.DomainModalOption

class NetworkModalOption(
    val text: String,
    val value: String?,
    val input_type: String?,
    val placeholder_text: String?,
    val metadata: HashMap<String, Any>? = null,
) {
    /**
     * Arguments are positional, so their order must match the DomainModalOption constructor.
     */
    fun toDomain(): DomainModalOption {
        return DomainModalOption(text, value, input_type, placeholder_text, metadata)
    }
}
