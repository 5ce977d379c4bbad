/*
 * Lists the premium features that DomainUser.canAccessFeature gates.
 */
package io.miralix.signin.domain

enum class PremiumFeature {
    DH_TEXT_CHAT,
    DH_VIDEO_CHAT,
    RX,
}
