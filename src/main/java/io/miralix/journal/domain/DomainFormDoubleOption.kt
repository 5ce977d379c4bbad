/*
 * A text and value option whose type is fixed to DOUBLE_SELECTION, starting unselected.
 */
package io.miralix.journal.domain

data class DomainFormDoubleOption(
	override var text: String,
	override var value: String
): DomainFormOption(FormOptionType.DOUBLE_SELECTION, text, value)
