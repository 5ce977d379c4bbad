package io.miralix.utils

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

/**
 * A reminder's send_at timestamp (ISO 8601 with offset, e.g. "2024-03-05T14:00:00Z") as the
 * reminders list shows it, in the device's zone: "Mar 5, 2024". Text that does not parse is
 * shown as it came.
 */
fun String.toRemindersListDateFormat(): String =
    try {
        OffsetDateTime.parse(this)
            .atZoneSameInstant(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.ENGLISH))
    } catch (e: DateTimeParseException) {
        this
    }
