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
        partnerId = partner_id,
        signUpUrl = signup_url,
        type = type,
        carouselContent = carousel_panes?.map { it.toDomain() }
    )
}
