/*
 * Shared constants for push routing: the data keys that FirebasePushService inspects, the type
 * codes that checkSource returns, the intent extra names, and the notification channel name.
 */
package io.miralix.service

internal const val SMOOCH_NOTIFICATION = "smoochNotification"
internal const val REWARD_NOTIFICATION = "points"
internal const val MESSAGE_TYPE_SMOOCH = 1
internal const val MESSAGE_TYPE_REWARD = 2
internal const val MESSAGE_TYPE_UNKNOWN = -1
internal const val CHAT_MESSAGE = "message"
internal const val CONVERSATION_ID = "conversationId"
internal const val CHAT_PUSH = "chat_push_notification"
internal const val VIDEO_CHAT_NOTIFICATION = "video_consult"
internal const val TEXT = "text"
internal const val NAME = "name"
internal const val ID = "_id"

internal const val NOTIFICATION_ID = "Fuzzy"
