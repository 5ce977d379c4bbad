/*
 * Distinguishes two purchase journeys, chat and sign-up, as enum values.
 */
package io.miralix.purchase.domain

enum class PurchaseJourney {
    CHAT_PURCHASE,
    SIGN_UP_PURCHASE
}
