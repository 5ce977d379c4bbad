/*
 * Describes one list prompt: a title, a fallback drawable and an optional image string.
 */
package io.miralix.signup.ui

import androidx.annotation.DrawableRes

data class Prompt(
    val title: String,
    @DrawableRes
    val drawable: Int,
    val imageResource: String? = null,
)
