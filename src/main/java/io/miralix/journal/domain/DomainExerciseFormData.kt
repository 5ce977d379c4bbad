/*
 * Holds the activity and intensity option lists for an exercise form, and either list may be null.
 */
package io.miralix.journal.domain

import io.miralix.journal.ui.screens.forms.JournalFormEntity

data class DomainExerciseFormData(
	val activityOptions: List<DomainOptionComponent>?,
	val intensityOptions: List<DomainOptionComponent>?
): JournalFormEntity()
