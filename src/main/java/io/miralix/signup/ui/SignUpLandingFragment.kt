package io.miralix.signup.ui

/**
 * Segment property keys and event name are matched as these exact strings.
 */
const val SEGMENT_PARAMS_EMAIL = "email"
const val SEGMENT_PARAMS_NAME = "full_name"
const val SEGMENT_SUCCESS_EMAIL_CAPTURE_SCREEN = "Email Capture Screen Success"
const val ERROR_INVALID_EMAIL = "Please enter a valid email address"
