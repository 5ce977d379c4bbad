/*
 * Tells apart two form option kinds: double selection and multi selection.
 */
package io.miralix.journal.domain

enum class FormOptionType {
    DOUBLE_SELECTION, MULTI_SELECTION
}
