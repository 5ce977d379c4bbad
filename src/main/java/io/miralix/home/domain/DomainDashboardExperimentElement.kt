/*
 * A single row inside a dashboard experiment.
 */
package io.miralix.home.domain

data class DomainDashboardExperimentElement(
    val icon: String,
    val title: String? = null,
    val description: String
) {
    /**
     * Builds a resource-style name, e.g. "paw-print" gives "ic_paw_print".
     */
    fun getIconName(): String = "ic_${icon.replace("-", "_")}"
}
