/*
 * Holds the shared date patterns and extension functions that move timestamps between UTC strings
 * ending in "Z", strings with an offset in the "yyyy-MM-dd HH:mm:ss Z" form, and local display
 * text. Parsing and formatting use the JVM default zone unless a formatter's zone is set.
 */
package io.miralix.journal.data

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

const val JOURNAL_TIME_FORMAT = "hh:mm a"
const val LOCAL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm"
private const val TRACKER_BOTTOM_SHEET_DATE_FORMAT = "E LLLL dd"
const val DAY_VIEW_FORMAT = "MMMM dd, yyyy"
const val TIME_STAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
const val TIME_STAMP_WITH_TIMEZONE = "yyyy-MM-dd HH:mm:ss Z"
/**
 * The month and day end at the first comma and the time follows the last comma; the picker helpers
 * in JournalDateUtils split the string at those two points.
 */
const val JOURNAL_DATE_TIME_PICKER_FORMAT = "MMMM dd,yyyy, hh:mm a"
const val JOURNAL_DEEPLINK_DATE_FORMAT = "MM-dd-yyyy"

fun Date.startRangeToApiDateFormat(): String {
    val dateConvertedToString = JournalDateUtils.dateToLocalDateTime(this).with(LocalTime.MIN)
        .toString()
    // LocalDateTime.toString leaves out zero seconds, so midnight prints as "...T00:00", which
    // fits LOCAL_DATE_FORMAT; the result ends "00:00:00" plus the default zone's offset, e.g.
    // "-0500".
    return SimpleDateFormat(
        TIME_STAMP_WITH_TIMEZONE,
        Locale.ENGLISH
    ).format(SimpleDateFormat(LOCAL_DATE_FORMAT, Locale.ENGLISH).parse(dateConvertedToString))
}

fun Date.endRangeToApiDateFormat(): String {
    // LocalTime.MAX prints as "23:59:59.999999999". parse(String) reads only the leading
    // "yyyy-MM-ddTHH:mm:ss", so the output ends "23:59:59".
    val dateConvertedToString = JournalDateUtils.dateToLocalDateTime(this).with(LocalTime.MAX)
        .toString()
    return SimpleDateFormat(
        TIME_STAMP_WITH_TIMEZONE,
        Locale.ENGLISH
    ).format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(dateConvertedToString))
}

//convert time stamps sent to us in UTC format to local time
@Throws(ParseException::class)
fun String.toJournalEntryDateFormat(): String {
    val dateFormat = SimpleDateFormat(TIME_STAMP_FORMAT, Locale.ENGLISH)
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    val date = dateFormat.parse(this)

    // Writing the time with its offset and parsing it back gives the same instant, and the final
    // "hh:mm a" text is in the default zone, e.g. "...T18:30:00Z" at -0500 becomes "01:30 PM".
    val sdf = SimpleDateFormat(TIME_STAMP_WITH_TIMEZONE, Locale.ENGLISH)
    sdf.timeZone = TimeZone.getDefault()
    val responseTimestampToCurrentTime = sdf.format(date)
    return SimpleDateFormat(
        JOURNAL_TIME_FORMAT,
        Locale.ENGLISH
    ).format(sdf.parse(responseTimestampToCurrentTime)).uppercase(Locale.ROOT)
}

fun String.toJournalCreationDateFormat(): String {
    val dateFormat = SimpleDateFormat(TIME_STAMP_WITH_TIMEZONE, Locale.ENGLISH)
    dateFormat.timeZone = TimeZone.getTimeZone(
        DateTime.now().withZone(DateTimeZone.forID(TimeZone.getDefault().id)).toString()
    )
    // The parse uses the offset written in the string, so "14:05:09 -0500" becomes "19:05:09Z"
    // once formatted in UTC.
    val date = dateFormat.parse(this)

    val sdf = SimpleDateFormat(TIME_STAMP_FORMAT, Locale.ENGLISH)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf.format(date)
}

//converts the time stamp string to a journal date string
fun String.toJournalDateFormat(): String {
    val sdf = SimpleDateFormat(TIME_STAMP_WITH_TIMEZONE, Locale.ENGLISH)
    // The month and day are those of the parsed instant in the default zone, which can differ from
    // the date written in the string; malformed text throws ParseException.
    return SimpleDateFormat(
        "MMMM dd",
        Locale.ENGLISH
    ).format(sdf.parse(this))
}

fun String.deeplinkToJournalDateFormat(): Date? {
    var date: Date? = null
    try {
        // The formatter is lenient, so out-of-range fields roll over instead of failing, and text
        // after a matching prefix is ignored.
        date = SimpleDateFormat(JOURNAL_DEEPLINK_DATE_FORMAT, Locale.ENGLISH).parse(this)
    } catch (e: Exception) {
        // unparseable input yields null
    }
    return date
}

fun String.fromJournalCreationDateFormatToDate(): Date? {
    var date: Date? = null
    try {
        // Reads strings in the form produced by getTimestampForTrackerRequest back into a Date,
        // using their offset.
        date = SimpleDateFormat(TIME_STAMP_WITH_TIMEZONE, Locale.ENGLISH).parse(this)
    } catch (e: Exception) {
        // unparseable input yields null
    }
    return date
}
