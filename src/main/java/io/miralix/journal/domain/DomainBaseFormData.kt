/*
 * Holds the option lists every journal form draws on, each of them nullable. It builds the form
 * data for one form type by handing on only the lists that form uses. Some lists are shared:
 * quantityOptions feeds both POO and PEE, and unitOfMeasureOptions feeds NUTRITION and MEDICATION.
 */
package io.miralix.journal.domain

import io.miralix.journal.ui.screens.forms.JournalFormEntity

/**
 * Domain Base Form Data
 *
 * Represents the base form data for Journal
 */
data class DomainBaseFormData(
    val consistencyOptions: List<DomainOptionComponent>?,
    val quantityOptions: List<DomainOptionComponent>?,
    val activitiesOptions: List<DomainOptionComponent>?,
    val activityOptions: List<DomainOptionComponent>?,
    val intensityOptions: List<DomainOptionComponent>?,
    val unusualOptions: List<DomainOptionComponent>?,
    val foodTypesOptions: List<DomainOptionComponent>?,
    val unitOfMeasureOptions: List<DomainOptionComponent>?,
    val medicationFormatOptions: List<DomainOptionComponent>?,
) {
    /**
     * Builds a new form-data object on each call, and null lists pass through unchanged, so the
     * receiving form must handle missing options.
     */
    fun getDomainFormByType(formType: DomainFormUIType): JournalFormEntity {
        // This when is an expression with no else branch, so each new DomainFormUIType value needs
        // its own branch here before it compiles.
        return when (formType) {
            DomainFormUIType.NUTRITION -> {
                DomainNutritionFormData(
                    foodTypesOptions,
                    unitOfMeasureOptions
                )
            }

            DomainFormUIType.EXERCISE -> {
                DomainExerciseFormData(
                    activityOptions,
                    intensityOptions
                )
            }

            DomainFormUIType.POO -> {
                DomainPooFormData(
                    consistencyOptions,
                    quantityOptions
                )
            }

            DomainFormUIType.GROOMING -> {
                DomainGroomingFormData(
                    activitiesOptions
                )
            }

            DomainFormUIType.PEE -> {
                DomainPeeFormData(
                    unusualOptions,
                    quantityOptions
                )
            }

            DomainFormUIType.MEDICATION -> {
                DomainMedicationFormData(
                    medicationFormatOptions,
                    unitOfMeasureOptions
                )
            }
        }
    }
}
