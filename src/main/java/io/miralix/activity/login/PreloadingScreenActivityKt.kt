/*
 * Shared keys and values for launch routing: intent extra names, journey codes compared with the
 * view model's signUpJourney, AppsFlyer deferred-link values and keys, and URL fragments. JvmName
 * fixes the Java class name for these top-level constants.
 */
@file:JvmName("PreloadingScreenActivityKt")

package io.miralix.activity.login

const val CHAT_PUSH = "chat_push_notification"

const val NAVIGATION_SIGN_UP_FREE_TRIALS = 1
const val NAVIGATION_WEB_TO_CHAT = 2
const val NAVIGATION_PARTNERSHIP_SIGN_UP = 3
const val NAVIGATION_WIN_BACK= 6
const val NAVIGATION_SIGN_IN = 5
const val NAVIGATION_WIN_BACK_SIGN_IN = 7

const val DEFERRED_WEB_TO_CHAT = "web-to-app-chat"
const val DEFERRED_WIN_BACK = "web-to-app-winback"
const val DEFERRED_SIGN_IN_ONLY = "sign-in-only-splash-screen"
const val DEFERRED_PARTNER_ID = "partner_id"

/**
 * These are matched as substrings of the whole URI text, so any URI that contains the fragment
 * counts, whatever its scheme or query.
 */
const val WEB_TO_CHAT_DEEP_LINK = "links.example/chat-invite"
const val WEB_TO_WINBACK_DEEP_LINK = "links.example/winback-invite"

const val NAVIGATION = "navigation"
const val HIDE_BACK = "hide_back"

private const val DEEP_LINK_VALUE = "deep_link_value"

const val CONVERSATION_ID = "conversationId"
const val PARTNERSHIP_CONTENT_DATA = "partner_content_data"
const val PLAN_ID = "plan_ID"
const val USER_NUMBER = "user_number"
const val REALEASE_BUILD = "release"
const val PARTNER_NAME = "partner_name"
