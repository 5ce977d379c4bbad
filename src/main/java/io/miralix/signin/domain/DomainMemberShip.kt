/*
 * Membership with its premium features; createdAt and expiration stay unparsed strings.
 */
package io.miralix.signin.domain

data class DomainMemberShip(
    val id: Int,
    val createdAt: String,
    val expiration: String,
    val availableFeatures: List<PremiumFeature>,
)
