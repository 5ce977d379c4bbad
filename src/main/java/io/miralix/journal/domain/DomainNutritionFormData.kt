/*
 * Carries nullable food-type and unit-of-measure option lists as a JournalFormEntity form.
 */
package io.miralix.journal.domain

import io.miralix.journal.ui.screens.forms.JournalFormEntity

data class DomainNutritionFormData(
    val foodTypesOptions: List<DomainOptionComponent>?,
    val unitOfMeasureOptions: List<DomainOptionComponent>?
) : JournalFormEntity()
