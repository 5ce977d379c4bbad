/*
 * Holds a dashboard experiment as parsed by Moshi, with the field names used as the JSON keys, and
 * converts it to the domain model along with each of its elements.
 */
package io.miralix.experiments.data

import com.squareup.moshi.Json
import io.miralix.home.domain.DomainDashboardExperiment

data class NetworkDashboardExperiment(
    val id: String,
    val label: String,
    val title: String,
    val footer_text: String? = null,
    val button_text: String,
    @Json(name = "elements") val elements:
    List<NetworkDashboardExperimentElement>,
) {
    fun toDomain(): DomainDashboardExperiment {
        return DomainDashboardExperiment(
            id, label, title, footer_text,
            button_text, elements.toDomain()
        )
    }
}
