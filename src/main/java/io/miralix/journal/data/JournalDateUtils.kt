/*
 * Formats the current moment and given dates into journal display and request strings, and
 * converts between Date and LocalDateTime in the JVM default zone. The picker and creation helpers
 * run a full formatter again and cut its output at commas or spaces, so they rely on the pattern
 * constants keeping those separators.
 */
package io.miralix.journal.data

import io.miralix.common.capitalizeWords
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale

class JournalDateUtils {
    companion object {

        fun trackerBottomDialogDateFormat() : String {
            val cal: Calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("E LLLL dd", Locale.US)
            // Appends the ordinal suffix to the formatted day, e.g. day 22 ends "22nd"; the suffix
            // is read from the same Calendar as the text.
            return sdf.format(cal.time).toString() + getDayOfMonthSuffix(cal.get(Calendar.DAY_OF_MONTH))
        }

        fun getDayOfMonthSuffix(date: Int): String {
            // The teens are checked first because 11, 12 and 13 end in 1, 2 and 3 yet take "th";
            // for 23, 23 % 10 = 3 gives "rd".
            if (date in 11..13) {
                return "th"
            }
            return when (date % 10) {
                1 -> "st"
                2 -> "nd"
                3 -> "rd"
                else -> "th"
            }
        }

        fun todayJournalDateFormat() : String {
            val dateToFormat = Calendar.getInstance().time
            return SimpleDateFormat("MMMM dd", Locale.ENGLISH).format(dateToFormat).uppercase(Locale.ROOT)
        }

        fun journalDayViewDateFormat(dateToFormat: Date) : String {
            return SimpleDateFormat(
                DAY_VIEW_FORMAT,
                Locale.ENGLISH
            ).format(dateToFormat).uppercase(Locale.ROOT)
        }

        fun previousDay(date: Date) : LocalDateTime {
            return dateToLocalDateTime(date).minusDays(1)
        }

        fun nextDay(date: Date) : LocalDateTime {
            return dateToLocalDateTime(date).plusDays(1)
        }

        fun dateToLocalDateTime(date: Date) : LocalDateTime {
            return LocalDateTime.ofInstant(
                date.toInstant(),
                ZoneId.systemDefault()
            )
        }

        fun localDateTimeToDate(localDateTime: LocalDateTime) : Date {
            // atZone resolves a local time that falls in a daylight-saving gap or overlap, so a
            // Date to LocalDateTime to Date round trip may not return the same instant.
            return Date.from(localDateTime.atZone(ZoneId.systemDefault())?.toInstant())
        }

        fun toJournalEntryDateTimePickerFormat(): String {
            val cal: Calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat(JOURNAL_DATE_TIME_PICKER_FORMAT, Locale.US)
            return sdf.format(cal.time).toString()
        }

        //used to fill create journal entry fields for request
        fun getTimestampForTrackerRequest() : String {
            val cal: Calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat(TIME_STAMP_WITH_TIMEZONE, Locale.US)
            return sdf.format(cal.time).toString()
        }

        fun getCurrentDateForDatePickerFormat(): String {
            val pickerFormat = toJournalEntryDateTimePickerFormat()
            // Keeps the month and day before the first comma, lower-cases them and passes the
            // result to capitalizeWords.
            return capitalizeWords(
                pickerFormat.substring(
                    0,
                    pickerFormat.indexOf(",")
                ).lowercase()
            )
        }

        fun getCurrentTimeForDatePickerFormat(): String {
            val pickerFormat = toJournalEntryDateTimePickerFormat()
            // Keeps the time after the last comma, e.g. "03:07 PM" once the leading space is
            // trimmed.
            return pickerFormat.substring(
                pickerFormat.lastIndexOf(",") + 1,
                pickerFormat.length
            ).trim()
        }

        fun getCurrentTimeForJournalEntryCreation(): String {
            val timestamp = getTimestampForTrackerRequest()
            // Drops the date before the first space, leaving the time and offset, such as
            // "14:05:09 -0500".
            return timestamp.substring(
                timestamp.indexOf(" ") + 1,
                timestamp.length
            )
        }

        fun getCurrentDateForJournalEntryCreation(): String {
            val timestamp = getTimestampForTrackerRequest()
            // Keeps the "yyyy-MM-dd" part before the first space; each call reads the clock again,
            // so this helper and the time helper can return values from either side of midnight.
            return timestamp.substring(
                0,
                timestamp.indexOf(" ")
            )
        }
    }
}
