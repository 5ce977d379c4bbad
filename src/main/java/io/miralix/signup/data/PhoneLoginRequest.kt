package io.miralix.signup.data

/**
 * Request body carrying the phone number for login.
 */
data class PhoneLoginRequest(
    val phone_number: String,
)
