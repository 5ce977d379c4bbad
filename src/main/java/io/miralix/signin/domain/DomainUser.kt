/*
 * Holds a signed-in user's profile and decides premium access: canAccessFeature hands each
 * PremiumFeature to its own private check, and each check requires both isMembershipActive and
 * that feature's presence in the membership's availableFeatures.
 */
package io.miralix.signin.domain

import io.miralix.user.domain.DomainBillingAddress

data class DomainUser(
    val id: String,
    val chatLabels: List<String>?,
    val apiToken: String?,
    val createdAt: String,
    val email: String?,
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val isMembershipActive: Boolean,
    val membership: DomainMemberShip? = null,
    val plan: String?,
    val referralCode: String?,
    val fuzzyAccessToken: String,
    val billingAddress: DomainBillingAddress?,
) {
    /**
     * The when has no else branch, so adding a PremiumFeature constant fails compilation until a
     * branch is added here.
     */
    fun canAccessFeature(feature: PremiumFeature): Boolean =
        when (feature) {
            PremiumFeature.RX -> canAccessPremiumRx()
            PremiumFeature.DH_TEXT_CHAT -> canAccessPremiumDhTextChat()
            PremiumFeature.DH_VIDEO_CHAT -> canAccessPremiumDhVideoChat()
        }

    private fun canAccessPremiumDhTextChat(): Boolean {
        return isMembershipActive && containsPremiumFeature(PremiumFeature.DH_TEXT_CHAT)
    }

    private fun canAccessPremiumDhVideoChat(): Boolean {
        return isMembershipActive && containsPremiumFeature(PremiumFeature.DH_VIDEO_CHAT)
    }

    private fun canAccessPremiumRx(): Boolean {
        return isMembershipActive && containsPremiumFeature(PremiumFeature.RX)
    }

    /**
     * Returns false when membership is null or has no feature list, so an active flag alone never
     * grants access.
     */
    private fun containsPremiumFeature(feature: PremiumFeature): Boolean {
        return membership?.availableFeatures?.contains(feature) ?: false
    }
}
