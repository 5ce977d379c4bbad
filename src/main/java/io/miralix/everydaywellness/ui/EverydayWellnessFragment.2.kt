package io.miralix.everydaywellness.ui

/**
 * Top-level so other classes in this package share the same string.
 */
const val CATEGORY = "Category"
