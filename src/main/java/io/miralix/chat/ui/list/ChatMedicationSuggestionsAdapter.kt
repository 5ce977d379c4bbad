package io.miralix.chat.ui.list

import io.miralix.journal.ui.screens.list.MedicationSuggestionAdapter

/**
 * The chat's medication lookup uses the journal's suggestion adapter: a filterable list of
 * suggestions whose data is replaced with setData.
 */
typealias ChatMedicationSuggestionsAdapter = MedicationSuggestionAdapter
