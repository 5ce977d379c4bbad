/*
 * Sends Segment analytics events for the settings and reminders screens and for the pharmacy
 * address flow, as extension functions on Context so any Activity or Fragment can call them
 * directly. Most events go through the generated TypewriterAnalytics client, which builds a typed
 * ButtonClicked or ScreenViewed event from a builder filled with the constants below. The address
 * screen instead uses the untyped Analytics.screen call with a Properties map. No function keeps
 * state, so they can be called in any order.
 */
package io.miralix.settings.segment

import android.content.Context
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.generated.ButtonClicked
import com.segment.generated.ScreenViewed
import com.segment.generated.TypewriterAnalytics
import io.miralix.settings.domain.DomainReminder

/**
 * Name and category for the address screen event sent by fireUpdateUserAddressScreen.
 */
private const val SEGMENT_UPDATE_USER_ADDRESS_SCREEN_NAME =
    "address collection"
private const val SEGMENT_UPDATE_USER_ADDRESS_SCREEN_CATEGORY =
    "pharmacy info capture"

/**
 * Shared by trackSettingsToReminders and trackSettingsToPetSelection, whose events differ only in
 * destination.
 */
const val SEGMENT_REMINDER_SETTING_TO_TYPE = "navigation"
const val SEGMENT_REMINDER_SETTING_TO_FUNNEL = "reminders"
const val SEGMENT_REMINDER_SETTING_TO_LOCATION = "middle of page"
const val SEGMENT_REMINDER_SETTING_TO_TEXT = "reminders"
const val SEGMENT_REMINDER_SETTING_TO_SCREEN_TITLE = "settings"

const val SEGMENT_REMINDER_SETTING_TO_REMINDERS_DESTINATION = "reminders"
const val SEGMENT_REMINDER_SETTING_TO_PET_SELECTION_DESTINATION = "pet select"
const val SEGMENT_REMINDER_SCREEN_NAME = "reminders"
const val SEGMENT_TRACKER_REMINDER_SCREEN_FUNNEL = "myfuzzy petwellness plan and tracking"
const val SEGMENT_TRACKER_REMINDER_SCREEN_TITLE = "tracking reminder"

fun Context.trackSettingsToReminders() {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .location(SEGMENT_REMINDER_SETTING_TO_LOCATION)
            .screenTitle(SEGMENT_REMINDER_SETTING_TO_SCREEN_TITLE)
            .destination(SEGMENT_REMINDER_SETTING_TO_REMINDERS_DESTINATION)
            .text(SEGMENT_REMINDER_SETTING_TO_TEXT)
            .type(SEGMENT_REMINDER_SETTING_TO_TYPE)
            .funnel(SEGMENT_REMINDER_SETTING_TO_FUNNEL)
            .build()
    )
}

/**
 * Same event as trackSettingsToReminders except for the destination, so the two navigation paths
 * from settings are recorded apart.
 */
fun Context.trackSettingsToPetSelection() {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .location(SEGMENT_REMINDER_SETTING_TO_LOCATION)
            .screenTitle(SEGMENT_REMINDER_SETTING_TO_SCREEN_TITLE)
            .destination(SEGMENT_REMINDER_SETTING_TO_PET_SELECTION_DESTINATION)
            .text(SEGMENT_REMINDER_SETTING_TO_TEXT)
            .type(SEGMENT_REMINDER_SETTING_TO_TYPE)
            .funnel(SEGMENT_REMINDER_SETTING_TO_FUNNEL)
            .build()
    )
}

/**
 * Only the category is set on this screen event, with the value "reminders".
 */
fun Context.trackViewReminders() {
    TypewriterAnalytics.with(this).screenViewed(
        ScreenViewed.Builder().category(SEGMENT_REMINDER_SCREEN_NAME).build()
    )
}

/**
 * Built from the reminder's current state: the text is derived from trackerNotificationPaused,
 * recommendationRequired is true only when type equals "medication", and a null recommendationId
 * is sent as null rather than converted.
 */
fun Context.trackReminderNotificationToggled(reminder: DomainReminder) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle(SEGMENT_TRACKER_REMINDER_SCREEN_TITLE)
            .text(if (reminder.trackerNotificationPaused) "on" else "off")
            .type("icon")
            .funnel(SEGMENT_TRACKER_REMINDER_SCREEN_FUNNEL)
            .petId1(reminder.petId)
            .petType(reminder.species)
            .recommendationActionType("tracking")
            .recommendationFrequency(reminder.frequency)
            .recommendationId(reminder.recommendationId?.toLong())
            .recommendationRequired(reminder.type == "medication")
            .recommendationSourceType("tracking")
            .recommendationTitle(reminder.trackerTitle)
            .build()
    )
}

/**
 * Builds the save-and-continue call-to-action event in the pharmacy funnel; destination is set
 * only when isPharmacy is true, otherwise the event goes out without one.
 */
fun Context.fireSaveAndContinue(
    petId: String,
    location: String,
    screenTitle: String,
    isPharmacy: Boolean,
) {
    val buttonBuilder = ButtonClicked.Builder()
        .location(location)
        .screenTitle(screenTitle)
        .text("save and continue")
        .type("button")
        .petId1(petId)
        .isCta(true)
        .funnel("pharmacy")

    if (isPharmacy) {
        buttonBuilder.destination("state of residence")
    }

    TypewriterAnalytics.with(this).buttonClicked(
        buttonBuilder.build()
    )
}

/**
 * Sends a plain Segment screen call named "address collection" with a single category property,
 * bypassing the typed TypewriterAnalytics client used above.
 */
fun Context.fireUpdateUserAddressScreen() {
    Analytics.with(this).screen(
        SEGMENT_UPDATE_USER_ADDRESS_SCREEN_NAME,
        Properties().putValue(
            "category",
            SEGMENT_UPDATE_USER_ADDRESS_SCREEN_CATEGORY
        )
    )
}
