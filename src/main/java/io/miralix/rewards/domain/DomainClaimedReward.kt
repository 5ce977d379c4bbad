/*
 * Holds one claimed reward; every field except the title may be null, including raw and formatted
 * dates.
 */
package io.miralix.rewards.domain

data class DomainClaimedReward(
    val title: String,
    val expirationDate: String?,
    val expirationDateFormatted: String?,
    val redemptionCode: String?,
    val redeemedAt: String?,
    val redeemedAtFormatted: String?,

    )
