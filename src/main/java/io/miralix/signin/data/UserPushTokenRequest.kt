/*
 * Request carrying the user id, device id and push token for registerUserPushToken.
 */
package io.miralix.signin.data

data class UserPushTokenRequest(
    val user_id: String, val device_id: String, val push_token: String
)
