package io.miralix.utils

import android.annotation.SuppressLint
import android.os.Build
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

class DateUtils {

    companion object {
        fun dbDateToMilliSeconds(date: String): Long {
            // Empty or unparseable input yields 0. No zone is set, so the string is read in the
            // device's default zone.
            if (date.isEmpty()) return 0
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            var milliSeconds: Long = 0
            try {
                milliSeconds = format.parse(date).time
            } catch (e: Exception) {

            }
            return milliSeconds
        }

        fun prepareDateString(dateString: String, format: String): String {
            if (dateString.isEmpty()) return ""

            var formattedDateString = ""
            val originalFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss",
                Locale.ENGLISH
            )
            val targetFormat: DateFormat =
                SimpleDateFormat(format, Locale.ENGLISH) // Date formatting
            try {
                val date = originalFormat.parse(dateString)
                // Unparseable input yields an empty string.
                formattedDateString = targetFormat.format(date) // Get the date.
            } catch (e: Exception) {
            }

            return formattedDateString
        }

        fun prepareTimeZoneString(dateString: String, format: String): String {
            if (dateString.isEmpty()) return ""

            var formattedDateString = ""
            val originalFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
            val targetFormat: DateFormat = SimpleDateFormat(format, Locale.US)
            // Output is always in America/Los_Angeles, whatever the device zone. Input needs
            // milliseconds and a numeric offset such as +0000.
            targetFormat.timeZone = TimeZone.getTimeZone("America/Los_Angeles")
            try {
                val date = originalFormat.parse(dateString)
                formattedDateString = targetFormat.format(date) // Get the date.
            } catch (e: Exception) {
            }

            return formattedDateString
        }

        @SuppressLint("SimpleDateFormat")
        fun prepareConsultDate(date: String): String {
            if (date.isEmpty()) return ""

            // DateTime(String) parses ISO-8601 and throws IllegalArgumentException on malformed
            // input. The result is shown in the device's default zone.
            val parseJoda = DateTime(date) // Parse date and time in Joda API.
            val prepareCalendar = parseJoda.toDate()

            val targetFormat = SimpleDateFormat("EEEE, MMMM dd", Locale.US) // Date formatting
            targetFormat.timeZone = TimeZone.getDefault()

            return targetFormat.format(prepareCalendar)
        }

        @SuppressLint("SimpleDateFormat")
        fun prepareConsultTime(startTime: String, endTime: String): String {
            if (startTime.isEmpty() || endTime.isEmpty()) return ""

            val parseJoda = DateTime(startTime) // Parse date and time in Joda API.
            val startCalendar = Calendar.getInstance()
            startCalendar.time = parseJoda.toDate()

            val parseJodaEndTime = DateTime(endTime) // Parse date and time in Joda API.
            val endCalendar = Calendar.getInstance()
            endCalendar.time = parseJodaEndTime.toDate()

            val targetFormat = SimpleDateFormat("h:mm a", Locale.US) // Date formatting
            targetFormat.timeZone = TimeZone.getDefault()

            return targetFormat.format(startCalendar.time) + " - " + targetFormat.format(
                endCalendar.time
            )
        }

        @SuppressLint("SimpleDateFormat")
        fun prepareCalDate(date: String): Long {
            // The Calendar step does not change the instant, so this returns the parsed epoch
            // milliseconds.
            val parseJoda = DateTime(date) // Parse date and time in Joda API.
            val prepareCalendar = parseJoda.toDate()

            val calendar = Calendar.getInstance()
            calendar.time = prepareCalendar

            return calendar.timeInMillis
        }

        // Check date with X days
        fun isBeforeXDays(firstDateTime: String, xDay: Int): Boolean {
            // Check date with X days
            var isBefore = false
            // Empty input returns false, but a non-empty malformed string still throws from
            // parseDateTime.
            if (firstDateTime.isNotEmpty()) {
                val formatter = ISODateTimeFormat.dateTime() // Set parsing format
                val firstDate = formatter.parseDateTime(firstDateTime) // Parse the first date.
                // Get Date minus
                isBefore = firstDate.isBefore(DateTime.now().minusDays(xDay))
            }

            return isBefore
        }

        fun setDefaultBirthdayDate(): Long {
            // The local wall-clock time eight weeks ago is read as if it were UTC, so the result
            // is shifted by the device's zone offset; 10:00 local becomes 10:00Z.
            val currentDate: LocalDateTime = LocalDateTime.now().minusWeeks(8)
            val currentZoneDateTime: ZonedDateTime =
                currentDate.atZone(ZoneId.ofOffset("UTC", ZoneOffset.UTC))
            return currentZoneDateTime.toInstant().toEpochMilli()
        }

        fun isBeforeXHour(firstDateTime: String, xHour: Int): Boolean {
            // Check date with X hours
            val formatter = ISODateTimeFormat.dateTime() // Set parsing format
            // Empty or non-ISO input makes parseDateTime throw IllegalArgumentException.
            val firstDate = formatter.parseDateTime(firstDateTime) // Parse the first date.

            // Get Date minus
            return firstDate.isBefore(DateTime.now().minusHours(xHour))
        }

        // Chat Date Format
        fun chatDateFormat(lastSentAt: String): String {
            if (lastSentAt.isEmpty()) return ""

            // lastSentAt must hold epoch milliseconds as digits, and toLong throws
            // NumberFormatException on anything else.
            val parseJoda = DateTime(lastSentAt.toLong()) // Parse date and time in Joda API.
            val prepareCalendar = Calendar.getInstance()
            prepareCalendar.time = parseJoda.toDate()

            val targetFormat = SimpleDateFormat("h:mm a", Locale.US) // Date formatting
            targetFormat.timeZone = TimeZone.getDefault()

            return targetFormat.format(prepareCalendar.time)
        }

        @Throws(ParseException::class)
        fun timeStringAsLong(timeAsString: String): Long {
            var dateFormat: SimpleDateFormat
            try {
                // XXX accepts ISO offsets such as +05:30 or Z but needs API 24. Older devices use
                // ZZZ, which accepts offsets such as +0530.
                dateFormat = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ENGLISH) else SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.ENGLISH)
                return dateFormat.parse(timeAsString).time
            } catch (e: Exception) {
            }

            // Reached after any failure above. It retries with a literal Z, and a ParseException
            // here propagates to the caller.
            dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            return dateFormat.parse(timeAsString).time
        }

        @Throws(ParseException::class)
        fun chatTranscriptTime(timeAsString: String): String {
            var dateFormat: SimpleDateFormat
            return try {
                // Same two patterns as timeStringAsLong. If the fallback in the catch also fails,
                // its ParseException reaches the caller.
                dateFormat = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ENGLISH) else SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.ENGLISH)
                val date = dateFormat.parse(timeAsString)
                val format = SimpleDateFormat("MM-dd-yy hh:mm a ", Locale.ENGLISH)
                format.format(date)
            } catch (e: Exception) {
                // Can't Parse Chat Transcript Time
                val date =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(timeAsString)
                val format = SimpleDateFormat("MM-dd-yy hh:mm a ", Locale.ENGLISH)
                format.format(date)
            }
        }

        fun toDate(timeAsString: String?): Date? {
            val dateFormat = SimpleDateFormat("MM/dd/yy", Locale.ENGLISH)
            var date: Date? = null
            try {
                // A null string makes parse throw, which is caught here, so null or unmatched
                // input returns null. Parsing is lenient, so 13/01/24 rolls over to January 2025.
                date = dateFormat.parse(timeAsString)
            } catch (e: Exception) {
            }
            return date
        }

        fun fromTimeStampWithTimeZoneToDate(timeAsString: String?): Date? {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH)
            var date: Date? = null
            try {
                date = dateFormat.parse(timeAsString)
            } catch (e: Exception) {
            }
            return date
        }

        @SuppressLint("SimpleDateFormat")
        fun prepareChatArticleDate(date: String): String {
            val parseJoda = DateTime(date) // Parse date and time in Joda API.
            val prepareCalendar = parseJoda.toDate()

            val targetFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.US) // Date formatting
            targetFormat.timeZone = TimeZone.getDefault()

            return targetFormat.format(prepareCalendar)
        }

        /**
         * LocalDate.now() uses Joda's default zone, so "today" follows the device's date.
         */
        fun getRecommendationTodayDueDate(): String = LocalDate.now()
            .toString("yyyy-MM-dd")

        fun getRecommendationsTomorrowDueDate(): String = LocalDate.now()
            .plusDays(1)
            .toString("yyyy-MM-dd")

        fun setEndYearCalendarConstraint(): Long {
            val todayInUtcMilliseconds = MaterialDatePicker.todayInUtcMilliseconds()
            val endYearCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            endYearCalendar.timeInMillis = todayInUtcMilliseconds
            // Keeps today's UTC month and day and overwrites the year with the year from the
            // device clock. The two years differ only near New Year.
            endYearCalendar.set(Calendar.YEAR, DateTime.now().year)

            return endYearCalendar.timeInMillis
        }

        fun formatDate(timeString: String): String {
            // Input such as 03/15/2024 becomes 2024-03-15T00:00:00.000, and the output carries no
            // offset.
            val parseDateInputFormatter = DateTimeFormat.forPattern("MM/dd/yyyy")

            return DateTimeFormat
                .forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
                .print(DateTime.parse(timeString, parseDateInputFormatter))
        }
    }
}

/**
 * A birthdate as the pet forms show it ("March 05, 2020", English month names) to the API's
 * timestamp form ("2020-03-05T00:00:00Z"); text that does not parse gives "".
 */
@JvmName("middleEndianFormatToTimestamp_2") fun middleEndianFormatToTimestamp(date: String): String = date.middleEndianFormatToTimestamp()
fun String.middleEndianFormatToTimestamp(): String {
    val utc = TimeZone.getTimeZone("UTC")
    val parsed = try {
        SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).apply { timeZone = utc }.parse(this)
    } catch (e: ParseException) {
        null
    } ?: return ""
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).apply { timeZone = utc }.format(parsed)
}

/**
 * MaterialDatePicker selections are milliseconds at UTC midnight of the chosen day. The Date
 * returned is that same calendar day at local midnight, so formatting it in the device's zone
 * does not shift the day.
 */
@JvmName("toGmtTime_2") fun toGmtTime(timestamp: Long): Date = timestamp.toGmtTime()
fun Long.toGmtTime(): Date = Date(this - TimeZone.getDefault().getOffset(this))

/**
 * A time picked in a form (24-hour clock) as journal entries are created with it: "HH:mm:ss Z"
 * in the device's zone, like JournalDateUtils.getCurrentTimeForJournalEntryCreation.
 */
fun convertTimePickerToCreationFormat(hour: Int, minute: Int): String =
    SimpleDateFormat("HH:mm:ss Z", Locale.US).format(Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
    }.time)

/** The same picked time as the forms show it, "hh:mm a" (e.g. "09:30 AM"). */
fun timeConverterForUI(hour: Int, minute: Int): String =
    String.format(Locale.US, "%02d:%02d %s", if (hour % 12 == 0) 12 else hour % 12, minute, if (hour < 12) "AM" else "PM")

/** The month name of an API timestamp such as a birthdate ("2020-03-05T00:00:00Z" gives "March"). */
fun getMonth(timestamp: String): String = DateTime(timestamp, DateTimeZone.UTC).monthOfYear().getAsText(Locale.US)

/** The year of an API timestamp ("2020-03-05T00:00:00Z" gives "2020"). */
fun getYear(timestamp: String): String = DateTime(timestamp, DateTimeZone.UTC).year.toString()
