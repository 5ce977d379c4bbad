package io.miralix.signup.data

/**
 * Response telling whether a user with the given email exists.
 */
data class NetworkUserExistsResponse(
    val email_exists: Boolean,
    val email: String?,  // may be absent
)
