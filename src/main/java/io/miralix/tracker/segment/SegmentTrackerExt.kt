/*
 * Reports analytics events for the tracking reminder and the care-plan tracker rows, as extension
 * functions on Context. The pop-up view is sent as a screen call through Analytics, with the
 * category as its only property. Every button tap goes through TypewriterAnalytics as a
 * ButtonClicked event. Each of these events shares the funnel name and the pet fields taken from
 * PetV2. The two care-plan functions also copy recommendation fields from the DomainTracker. No
 * state is kept, and each call fetches its client from the receiver Context, so the functions can
 * be called in any order.
 */
package io.miralix.tracker.segment

import android.content.Context
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.generated.ButtonClicked
import com.segment.generated.TypewriterAnalytics
import io.miralix.home.PetV2
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.domain.TrackerCategory
import java.util.Locale

fun Context.fireTrackerReminderPopUpViewed(category: String) {
    Analytics.with(this).screen(
        "tracking reminder",
        Properties().putValue(
            "category",
            category
        )
    )
}

/**
 * The text tells which answer the user picked: true sends "yes for fido" and false sends "don't
 * remind me". The destination depends on where the pop-up was opened from: the wellness plan or
 * the care plan.
 */
fun Context.fireTrackerReminderPopUpActionClick(
    pet: PetV2,
    userClickedPositive: Boolean,
    isFromWellness: Boolean
) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("tracking reminder")
            .text(if (userClickedPositive) "yes for fido" else "don't remind me")
            .type("button")
            .destination(if (isFromWellness) "myfuzzy petwellness plan" else "care plan")
            .funnel("myfuzzy petwellness plan and tracking")
            .petId1(pet.id)
            .petType(pet.species)
            .petBreed(pet.breed)
            .petBirthday(pet.birthdate)
            .petGender(pet.sex)
            .build()
    )
}

/**
 * The text is built from the enum name in lower case, so MEDICATION gives "start tracking
 * medication". recommendationRequired is true only for that category, and the Int recommendationId
 * is widened to Long for the builder.
 */
fun Context.fireTrackerReminderStartTrackingClick(
    pet: PetV2,
    tracker: DomainTracker
) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("care plan")
            .text("start tracking ${tracker.category.name.lowercase(Locale.ROOT)}")
            .type("icon")
            .funnel("myfuzzy petwellness plan and tracking")
            .petId1(pet.id)
            .petType(pet.species)
            .petBreed(pet.breed)
            .petBirthday(pet.birthdate)
            .petGender(pet.sex)
            .recommendationActionType("tracking")
            .recommendationFrequency(tracker.frequency)
            .recommendationId(tracker.recommendationId.toLong())
            .recommendationRequired(tracker.category == TrackerCategory.MEDICATION)
            .recommendationSourceType("tracking")
            .recommendationTitle(tracker.title)
            .build()
    )
}

/**
 * Builds the same event as the start-tracking tap but sets the "great job" text, and adds a status
 * made of the status text and the category, both in lower case and joined by a space. For example,
 * "Due Today" with MEDICATION gives "due today medication".
 */
fun Context.fireTrackerReminderUpdateClick(pet: PetV2, tracker: DomainTracker) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("care plan")
            .text("great job ${tracker.category.name.lowercase(Locale.ROOT)}")
            .type("icon")
            .funnel("myfuzzy petwellness plan and tracking")
            .petId1(pet.id)
            .petType(pet.species)
            .petBreed(pet.breed)
            .petBirthday(pet.birthdate)
            .petGender(pet.sex)
            .recommendationActionType("tracking")
            .recommendationFrequency(tracker.frequency)
            .recommendationId(tracker.recommendationId.toLong())
            .recommendationRequired(tracker.category == TrackerCategory.MEDICATION)
            .recommendationSourceType("tracking")
            .recommendationStatus(tracker.statusText?.lowercase(Locale.ROOT) + " " + tracker.category.name.lowercase(Locale.ROOT))
            .recommendationTitle(tracker.title)
            .build()
    )
}
