/*
 * Holds the default channel value used by CreateUserNetworkRequest and its emptyUserRequest.
 */
@file:JvmName("CreateUserNetworkRequestKt")

package io.miralix.signup.data

const val CHANNEL = "android_in_app"
