/*
 * Holds the nullable option lists for the base form and turns them into the domain form data in
 * one pass.
 */
package io.miralix.journal.data

import io.miralix.journal.domain.DomainBaseFormData

data class NetworkBaseFormData(
    val consistency_options: List<NetworkOptionComponent>?,
    val quantity_options: List<NetworkOptionComponent>?,
    val activities_options: List<NetworkOptionComponent>?,
    val activity_options: List<NetworkOptionComponent>?,
    val intensity_options: List<NetworkOptionComponent>?,
    val unusual_options: List<NetworkOptionComponent>?,
    val food_types_options: List<NetworkOptionComponent>?,
    val unit_of_measure_options: List<NetworkOptionComponent>?,
    val format_options: List<NetworkOptionComponent>?
) {
    fun toDomain(): DomainBaseFormData = DomainBaseFormData(
        consistencyOptions = consistency_options?.toDomain(),
        quantityOptions = quantity_options?.toDomain(),
        activitiesOptions = activities_options?.toDomain(),
        activityOptions = activity_options?.toDomain(),
        intensityOptions = intensity_options?.toDomain(),
        unusualOptions = unusual_options?.toDomain(),
        foodTypesOptions = food_types_options?.toDomain(),
        unitOfMeasureOptions = unit_of_measure_options?.toDomain(),
        medicationFormatOptions = format_options?.toDomain()
    )
}
