/*
 * Holds string constants; OTHER_TEXT_VALUE fills in empty free-text answers.
 */
@file:JvmName("ChatFormFragmentKt")

package io.miralix.chat.ui

const val OTHER_TEXT_VALUE = "Other"

const val OTHER_TEXT_RESPONSE = "text"
