package io.miralix.event

/**
 * Has no constructor parameters or fields; only the type carries meaning.
 */
class ShowProgressDialog
