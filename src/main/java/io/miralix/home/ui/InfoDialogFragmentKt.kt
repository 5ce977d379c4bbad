/*
 * Holds the argument key and the two popup names that InfoDialogFragment compares against to
 * choose its content.
 */
@file:JvmName("InfoDialogFragmentKt")

package io.miralix.home.ui

const val POPUP_NAME = "popup_name"
const val CARE_PLANS_DIALOG = "care-plans"
const val PRESET_REMINDERS_DIALOG = "preset-reminder"
