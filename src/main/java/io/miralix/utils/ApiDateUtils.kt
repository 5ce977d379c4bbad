package io.miralix.utils

import java.text.ParseException
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.ISODateTimeFormat

/**
 * Reads a timestamp as the API sends it ("2024-03-05T10:00:00Z", with or without milliseconds, with
 * an offset, or a plain "2024-03-05") into the device's zone; a plain date is local midnight.
 */
@Throws(ParseException::class)
private fun String.toApiDateTime(): DateTime = try {
    ISODateTimeFormat.dateTimeParser().parseDateTime(this)
} catch (e: IllegalArgumentException) {
    throw ParseException(this, 0)
}

/**
 * An API timestamp as the rewards cards show it, e.g. "March 05, 2024".
 */
@Throws(ParseException::class)
fun String.toNamedMonthFormat(): String = toApiDateTime().toString("MMMM dd, yyyy", Locale.US)

/**
 * An API timestamp in epoch milliseconds, or null when it does not parse.
 */
fun String.fuzzyDateToLong(): Long? = try {
    toApiDateTime().millis
} catch (e: ParseException) {
    null
}

/**
 * True once more than three days have gone by since this API timestamp; a timestamp that does not
 * parse counts as passed.
 */
fun String.hasPassed3Days(): Boolean =
    fuzzyDateToLong()?.let { it < DateTime.now().minusDays(3).millis } ?: true

/**
 * The default expiration date of a new prescription request: one year from today, as "MM/dd/yyyy".
 */
fun medicationExpirationDateFromToday(): String = LocalDate.now().plusYears(1).toString("MM/dd/yyyy")

/**
 * An API timestamp (UTC) as the recent Rx order card shows it in the device's zone, e.g.
 * "Oct 05, 2023"; text that does not parse is shown as it came.
 */
fun fromUTCToRxOrderCard(date: String): String = try {
    date.toApiDateTime().toString("MMM dd, yyyy", Locale.US)
} catch (e: ParseException) {
    date
}
