/*
 * Holds one reminder's fields and derives two display values from them. The first is a schedule
 * label built from sendAt, interval and frequency. The second is a placeholder drawable chosen by
 * species.
 */
package io.miralix.settings.domain

import io.miralix.R
import io.miralix.utils.toRemindersListDateFormat

data class DomainReminder(
        val id: String,
        val petId: String,
        val details: String?,
        val expiresAt: String?,
        val frequency: String?,
        val interval: Int?,
        val title: String,
        val petName: String?,
        val petImageUrl: String?,
        val sendAt: String,
        val type: String,
        val iconUrlPressed: String,
        val species: String,
        val iconUrlUnpressed: String,
        val recommendationId: String?,
        val trackerIcon: String,
        val trackerTitle: String,
        val trackerNotificationPaused: Boolean
) {
    /**
     * The first branch catches any null interval or empty frequency, so the later branches can use
     * both as non-null. For example, interval 1 with frequency "weeks" gives the date plus ",
     * WEEKLY", and the date text is uppercased too.
     */
    fun getFormatSendAtDate(): String = when {
        (interval == null && frequency.isNullOrEmpty()) ||
                (frequency.isNullOrEmpty() || interval == null) -> {
            sendAt.toRemindersListDateFormat()
        }
        // An unrecognised frequency with interval 1 yields only the uppercased date.
        interval == 1 -> when (frequency.uppercase()) {
            FREQUENCY_YEARS -> "${sendAt.toRemindersListDateFormat()}, YEARLY".uppercase()
            FREQUENCY_DAYS -> "${sendAt.toRemindersListDateFormat()}, DAILY".uppercase()
            FREQUENCY_WEEKS -> "${sendAt.toRemindersListDateFormat()}, WEEKLY".uppercase()
            FREQUENCY_MONTHS -> "${sendAt.toRemindersListDateFormat()}, MONTHLY".uppercase()
            else -> sendAt.toRemindersListDateFormat().uppercase()
        }
        // Interval 3 with frequency "days" gives the date plus ", EVERY 3 DAYS". Only the suffix
        // is uppercased here. An interval of 0 or below falls to the else branch and shows the
        // plain date.
        interval > 1 -> {
            sendAt.toRemindersListDateFormat() + ", EVERY $interval $frequency".uppercase()
        }
        else -> sendAt.toRemindersListDateFormat()
    }

    /**
     * Any species other than exactly "dog" or "cat", including different casing, gets the dog
     * placeholder.
     */
    fun getPetImagePlaceHolder(): Int =
        if (species == "dog") {
            R.drawable.ic_dog_placeholder
        } else {
            if (species == "cat") R.drawable.ic_cat_placeholder
            else R.drawable.ic_dog_placeholder
        }
}

/**
 * These are compared against the uppercased frequency, so "years" also matches.
 */
private const val FREQUENCY_YEARS = "YEARS"
private const val FREQUENCY_DAYS = "DAYS"
private const val FREQUENCY_WEEKS = "WEEKS"
private const val FREQUENCY_MONTHS = "MONTHS"
