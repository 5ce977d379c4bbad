/*
 * Declares string key constants, exposed to Java callers through the HomeFragmentKt facade class.
 */
@file:JvmName("HomeFragmentKt")

package io.miralix.home.ui

const val IS_FROM_CHAT = "is_from_chat"

const val CHAT_ID = "chat_id"

const val COURSE_ID = "course_id"

const val CONSULT_ID_ARG = "Consult_ID"

const val TO_REMINDERS_ARG = "to_reminders_arg"
