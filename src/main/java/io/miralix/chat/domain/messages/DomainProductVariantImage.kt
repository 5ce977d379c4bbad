/*
 * Pairs a variant image URL with a mutable selection flag, which equality and hashCode follow.
 */
package io.miralix.chat.domain.messages

data class DomainProductVariantImage(val imageUrl: String, var isSelected: Boolean)
