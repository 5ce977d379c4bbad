/*
 * Top-level string constants compiled into a JVM class named MainViewModelKt, so Java code reaches
 * them as static members of that class.
 */
@file:JvmName("MainViewModelKt")

package io.miralix.home.ui

const val ACADEMY_IN_PROGRESS_COURSES_SECTION = "In progress courses"
const val LOG_SESSION_RECORDING_ENABLED = "session_recording"
const val LOAD_CURRENT_CHAT = "load_current_chat"
const val CHAT_WAIT_ROOM = "chat_wait_room"
const val POST_CONSULT_SUMMARY_2 = "post_consult_summary_2"
const val USER_INITIATED_VIDEO_FEATURE_FLAG_KEY = "user_initiated_video_chat"
const val STREAKS_ENABLED = "is_streaks_enabled"
