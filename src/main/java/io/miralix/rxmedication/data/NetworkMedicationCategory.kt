package io.miralix.rxmedication.data

import io.miralix.rxmedication.domain.DomainMedicationCategory

data class NetworkMedicationCategory(
    val name: String,
    val display_name: String,
    val category_filter_names: List<String>,
    val quiz_url: String?
) {
    fun toDomain(): DomainMedicationCategory {
        // The network name stays the domain name; a null quiz_url stays null.
        return DomainMedicationCategory(
            name = name,
            displayName = display_name,
            categoryFilterNames = category_filter_names,
            quizUrl = quiz_url
        )
    }
}
