/*
 * Holds the nullable medication format and unit-of-measure option lists for a medication form.
 */
package io.miralix.journal.domain

import io.miralix.journal.ui.screens.forms.JournalFormEntity

data class DomainMedicationFormData(
	val formatOptions: List<DomainOptionComponent>?,
	val unitOfMeasureOptions: List<DomainOptionComponent>?
): JournalFormEntity()
