/*
 * Maps each tracker category to a drawable resource id, which the journal entry view uses as its
 * icon when an entry has no icon URL.
 */
package io.miralix.journal.ui.screens.customviews

import io.miralix.R

enum class JournalEntryIcon(
    val icon: Int
) {
    NUTRITION(R.drawable.ic_tracker_nutrition),
    EXERCISE(R.drawable.ic_tracker_exercise),
    WEIGHT(R.drawable.ic_tracker_weighter),
    GROOMING(R.drawable.ic_tracker_grooming),
    PEE(R.drawable.ic_tracker_pee),
    POOP(R.drawable.ic_tracker_poop),
    MEDICATION(R.drawable.ic_tracker_medication)
}
