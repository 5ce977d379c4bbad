package io.miralix.user.ui

/**
 * Key for the origin value; private to this file.
 */
private const val ORIGIN_PARAM = "origin"
