/*
 * Carries nullable consistency and quantity option lists as a JournalFormEntity form.
 */
package io.miralix.journal.domain

import io.miralix.journal.ui.screens.forms.JournalFormEntity

data class DomainPooFormData(
    val consistencyOptions: List<DomainOptionComponent>?,
    val quantityOptions: List<DomainOptionComponent>?
) : JournalFormEntity()
