/*
 * Models a chat message of type PRODUCT that carries product variants and their content
 * parameters.
 */
package io.miralix.chat.domain.messages

import io.miralix.chat.domain.DomainContentParams
import io.miralix.chat.domain.DomainProductVariant

/**
 * id may be null, and the avatar is hidden unless showAvatar is set.
 */
data class ChatProducts(
    val id: String? = null,
    val productVariants: List<DomainProductVariant>,
    val contentParams: DomainContentParams,
    val showAvatar: Boolean = false,
    val avatarUrl: String? = null,
) : DomainMessage(MessageType.PRODUCT)
