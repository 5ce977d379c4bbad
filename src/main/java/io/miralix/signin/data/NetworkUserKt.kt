/*
 * Feature codes that Membership.toPremiumFeature matches, exposed to Java as NetworkUserKt.
 */
@file:JvmName("NetworkUserKt")

package io.miralix.signin.data

const val VIDEO_CHAT_FEATURE = "video_chat"

const val RX_FEATURE = "rx"

const val TEXT_CHAT_FEATURE = "chat"
