package io.miralix.journal.ui.screens

/**
 * Key string for the selected day; writers and readers must share it.
 */
const val JOURNAL_SELECTED_DAY = "journal_datetime"
