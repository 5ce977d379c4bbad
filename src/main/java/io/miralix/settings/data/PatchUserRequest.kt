package io.miralix.settings.data

/**
 * Like the other fields, the opt-in defaults to null when omitted.
 */
data class PatchUserRequest(
    val first_name: String? = null,
    val last_name: String? = null,
    val email: String? = null,
    val prescription_state_notification_opt_in: Boolean? = null
)
