/*
 * Names three kinds of prescription item, one of which is a chat entry.
 */
package io.miralix.pharmacy.domain

enum class RxUIItemType{
    NEW_PRESCRIPTION,
    MX_RX_CHAT,
    REFILL_PRESCRIPTION
}
