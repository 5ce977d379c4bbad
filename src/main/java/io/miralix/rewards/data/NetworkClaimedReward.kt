/*
 * Turns claimed-reward records from the network shape into domain objects. Each raw date string is
 * kept, and a month-name formatted copy is added beside it.
 */
package io.miralix.rewards.data

import io.miralix.rewards.domain.DomainClaimedReward
import io.miralix.utils.toNamedMonthFormat
import java.text.ParseException

data class NetworkClaimedReward(
    val title: String,
    val expiration_date: String?,
    val redemption_code: String?,
    val redeemed_at: String?,
) {
    /**
     * A null date skips formatting, so both of its fields stay null. The declared ParseException
     * lets Java callers catch a date that fails to format.
     */
    @Throws(ParseException::class)
    fun toDomain(): DomainClaimedReward {
        return DomainClaimedReward(
            title = title,
            expirationDate = expiration_date,
            expirationDateFormatted = expiration_date?.toNamedMonthFormat(),
            redemptionCode = redemption_code,
            redeemedAt = redeemed_at,
            redeemedAtFormatted = redeemed_at?.toNamedMonthFormat()
        )
    }
}

/**
 * One unparseable date aborts the whole list, since map does not catch the exception.
 */
@Throws(ParseException::class)
fun List<NetworkClaimedReward>.toDomain(): List<DomainClaimedReward> {
    return this.map { it.toDomain() }
}
