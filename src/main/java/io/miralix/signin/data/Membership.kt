/*
 * Converts a membership record into DomainMemberShip, turning each feature code into a
 * PremiumFeature through the NetworkUserKt constants.
 */
package io.miralix.signin.data

import io.miralix.signin.domain.DomainMemberShip
import io.miralix.signin.domain.PremiumFeature

data class Membership(
    val id: Int,
    val created_at: String,
    val ends_at: String,
    val features: List<String>
) {
    fun toDomain(): DomainMemberShip {
        return DomainMemberShip(id, created_at, ends_at, toPremiumFeature(features))
    }

    /**
     * Yields one enum per string and keeps their order; codes other than rx and video_chat,
     * unknown ones included, become DH_TEXT_CHAT.
     */
    private fun toPremiumFeature(features: List<String>): List<PremiumFeature> {
        return features.map {
            when (it) {
                RX_FEATURE -> PremiumFeature.RX
                VIDEO_CHAT_FEATURE -> PremiumFeature.DH_VIDEO_CHAT
                TEXT_CHAT_FEATURE -> PremiumFeature.DH_TEXT_CHAT
                else -> PremiumFeature.DH_TEXT_CHAT
            }
        }
    }
}
