/*
 * Padding shared by the custom snackbar layouts in SnackBarUtils.
 */
@file:JvmName("SnackBarUtilsKt")

package io.miralix.utils

const val DEFAULT_SNACK_BAR_PADDING = 20

const val DEFAULT_SNACK_BAR_PADDING_TOP = 0
