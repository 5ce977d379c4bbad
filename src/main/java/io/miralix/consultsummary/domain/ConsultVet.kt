/*
 * Vet details item; only the image URL may be null.
 */
package io.miralix.consultsummary.domain

data class ConsultVet(
    val vetName: String,
    val vetQualification: String,
    val vetImageUrl: String?,
    val url: String
) : ConsultItem()
