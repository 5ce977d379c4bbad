/*
 * Pairs a phone number with its login code as public strings.
 */
package io.miralix.signup.data

data class VerifyPhoneRequest(
    val phone_number: String,
    val login_code: String
)
