package io.miralix.signup.data

import io.miralix.signup.domain.DomainPartnershipContent

data class NetworkPartnershipContent(
    val id: Int,
    val logo: String? = null,
    val name: String,
    val partner_id: Int,
    val signup_url: String? = null,
    val type: String,
    val carousel_panes: List<NetworkCarouselContent>? = null,
) {
    /**
     * Absent carousel_panes stays null rather than becoming an empty list, so callers must still
     * handle null.
     */
    fun toDomain() = DomainPartnershipContent(
        id = id,
        logo = logo,
        name = name,
        partner_id = partner_id,
        signup_url = signup_url,
        type = type,
        carousel_panes = carousel_panes?.map { it.toDomain() }
    )
}
