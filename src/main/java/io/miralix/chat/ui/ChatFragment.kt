package io.miralix.chat.ui

/**
 * TRANSITIONAL_DELAY (150) is one third of TRANSITIONAL_DURATION (450).
 */
const val TRANSITIONAL_DURATION = 450L

const val TRANSITIONAL_DELAY = 150L

const val MULTI_OPTION = "multi_option"

const val SINGLE_OPTION = "single_option"

const val MESSAGE_ACTION_META_DATA = "message_action"

const val RESULT_TRIAGE_ADDRESS_UPDATE = "triage_address_update"

const val TRIAGE_OPTIONS = "triage_options"

const val RETRY_IMAGE: String = "retry_image"

const val RETRY_VIDEO: String = "retry_video"
