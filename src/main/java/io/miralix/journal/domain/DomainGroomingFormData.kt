/*
 * Holds the grooming activity options a grooming form offers, and the list may be null.
 */
package io.miralix.journal.domain

import io.miralix.journal.ui.screens.forms.JournalFormEntity

data class DomainGroomingFormData(
	val activitiesOptions: List<DomainOptionComponent>?
): JournalFormEntity()
