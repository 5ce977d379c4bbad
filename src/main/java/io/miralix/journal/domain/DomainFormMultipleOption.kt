/*
 * A text and value option whose type is fixed to MULTI_SELECTION, starting unselected.
 */
package io.miralix.journal.domain

data class DomainFormMultipleOption(
	override var text: String,
	override var value: String
): DomainFormOption(FormOptionType.MULTI_SELECTION, text, value)
