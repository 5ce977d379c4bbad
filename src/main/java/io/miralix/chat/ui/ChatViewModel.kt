package io.miralix.chat.ui

/**
 * Key string; writers and readers must use this same value.
 */
const val MEDIA_URL = "media_url"
