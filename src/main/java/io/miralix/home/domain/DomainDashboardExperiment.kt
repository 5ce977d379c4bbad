/*
 * One dashboard experiment: label, title, optional footer, button text and its ordered elements.
 */
package io.miralix.home.domain

data class DomainDashboardExperiment(
    val id: String,
    val label: String,
    val title: String,
    val footerText: String? = null,
    val buttonText: String,
    val elements: List<DomainDashboardExperimentElement>
)
