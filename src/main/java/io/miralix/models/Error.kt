package io.miralix.models

/**
 * A failed request as the legacy interfaces report it: a code (0 when none is known) and a text.
 */
data class Error(val code: Int, val message: String)
