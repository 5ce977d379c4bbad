/*
 * Carries a vet's profile; the consult vet item reads its degree and url.
 */
package io.miralix.consultsummary.data

data class DhtProfile(
    val id: String,
    val admin_id: String,
    val degree: String?,
    val description: String?,
    val institution: String?,
    val name: String,
    val url: String,
    val years_of_experience: Int
)
