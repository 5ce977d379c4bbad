package io.miralix.journal.data

import io.miralix.journal.domain.DomainBaseFormData

/**
 * Each option list may be absent from the response, so every field is nullable.
 */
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
    /**
     * A missing list stays null in the domain object instead of becoming an empty list.
     */
    fun toDomain(): DomainBaseFormData = DomainBaseFormData(
        consistency_options = consistency_options?.toDomain(),
        quantity_options = quantity_options?.toDomain(),
        activities_options = activities_options?.toDomain(),
        activity_options = activity_options?.toDomain(),
        intensity_options = intensity_options?.toDomain(),
        unusual_options = unusual_options?.toDomain(),
        food_types_options = food_types_options?.toDomain(),
        unit_of_measure_options = unit_of_measure_options?.toDomain(),
        format_options = format_options?.toDomain()
    )
}
