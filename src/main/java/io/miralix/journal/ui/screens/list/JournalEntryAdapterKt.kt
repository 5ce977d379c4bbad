/*
 * Private view-type codes for journal entry rows: 1 is a loading row and 2 to 8 each mark one
 * entry kind.
 */
package io.miralix.journal.ui.screens.list

private const val VIEW_TYPE_JOURNAL_ENTRY_LOADING = 1
private const val VIEW_TYPE_JOURNAL_ENTRY_NUTRITION = 2
private const val VIEW_TYPE_JOURNAL_ENTRY_EXERCISE = 3
private const val VIEW_TYPE_JOURNAL_ENTRY_WEIGHT = 4
private const val VIEW_TYPE_JOURNAL_ENTRY_GROOMING = 5
private const val VIEW_TYPE_JOURNAL_ENTRY_PEE = 6
private const val VIEW_TYPE_JOURNAL_ENTRY_POOP = 7
private const val VIEW_TYPE_JOURNAL_ENTRY_MEDICATION = 8
