/*
 * One how-it-works step; title and description are held as Int values.
 */
package io.miralix.rxmedication.domain

data class DomainHowItWorksStep(
    val step: Int,
    val title: Int,
    val description: Int,
    val imageUrl: String
)
