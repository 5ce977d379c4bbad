/*
 * Base form option: the type is fixed at construction, while text, value and isSelected stay
 * mutable.
 */
package io.miralix.journal.domain

open class DomainFormOption(
	val type: FormOptionType,
	open var text: String,
	open var value: String,
	var isSelected: Boolean = false
)
