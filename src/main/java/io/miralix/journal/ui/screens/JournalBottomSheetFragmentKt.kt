/*
 * Holds the sheet pager's page count and its default start page.
 */
@file:JvmName("JournalBottomSheetFragmentKt")

package io.miralix.journal.ui.screens

const val TAB_COUNT = 2

const val INIT_PAGER_ITEM = 1
