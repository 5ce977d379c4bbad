/*
 * Request body for creating a user; both opt-in flags stay mutable after construction, and channel
 * defaults to CHANNEL.
 */
package io.miralix.signup.data

data class CreateUserNetworkRequest(
    val first_name: String,
    val last_name: String,
    val email: String,
    val phone_number: String,
    var email_opt_in: Boolean = true,
    var phone_opt_in: Boolean = false,
    private val channel: String = CHANNEL,
    private val external_subscription: NetworkExternalPremiumProductRequest? = null
) {
    companion object {
        /**
         * All four strings are empty; email opt-in stays true and phone opt-in false.
         */
        fun emptyUserRequest() = CreateUserNetworkRequest("", "", "", "", channel = CHANNEL, external_subscription = null)
    }
}
