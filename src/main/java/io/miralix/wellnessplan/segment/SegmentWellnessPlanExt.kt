/*
 * Sends the wellness plan flow's analytics as Context extensions. The two screen views go through
 * Analytics.with(this).screen, and every click builds a ButtonClicked event for
 * TypewriterAnalytics.with(this).buttonClicked. All eight share the funnel string "myfuzzy
 * petwellness plan and tracking"; the screen views put it under the "category" property instead.
 * Functions that take a PetV2 copy its id, species, breed, birthdate and sex into the event, so
 * clicks can be split by pet. No state is kept between calls, so they can fire in any order.
 */
package io.miralix.wellnessplan.segment

import android.content.Context
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.generated.ButtonClicked
import com.segment.generated.TypewriterAnalytics
import io.miralix.home.PetV2
import io.miralix.tracker.domain.DomainTracker

/**
 * The screen name matches the screenTitle of fireWellnessPlanPopUpButtonClicked, so the pop-up
 * view and its button click line up under one screen.
 */
fun Context.fireWellnessPlanPopUpViewed() {
    Analytics.with(this)
        .screen(
            "petwellness plan and tracking welcome",
            Properties().putValue("category", "myfuzzy petwellness plan and tracking")
        )
}

fun Context.fireWellnessPlanScreenViewed() {
    Analytics.with(this)
        .screen("petwellness plan home", Properties().putValue("category", "myfuzzy petwellness plan and tracking"))
}

/**
 * Leads to "myfuzzy petwellness plan", which is the screenTitle used by the start, carousel and
 * back clicks below.
 */
fun Context.fireWellnessPlanPopUpButtonClicked() {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle("petwellness plan and tracking welcome")
                .text("check it out")
                .type("button")
                .destination("myfuzzy petwellness plan")
                .funnel("myfuzzy petwellness plan and tracking")
                .build()
        )
}

/**
 * Fired from the "care plan" screen without any pet fields, unlike the view-now click from the
 * same screen.
 */
fun Context.fireWellnessPlanUpdateProfileClick() {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle("care plan")
                .text("update pet profile")
                .type("button")
                .destination("update pet profile")
                .funnel("myfuzzy petwellness plan and tracking")
                .build()
        )
}

fun Context.fireWellnessPlanViewNowClick(pet: PetV2) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle("care plan")
                .text("view now")
                .type("button")
                .destination("myfuzzy petwellness plan")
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
 * Uses location "petwellness card" rather than a destination. It adds the tracker's recommendation
 * data: an action type fixed to "tracking", the category name, the frequency, and the
 * recommendation id passed through toLong().
 */
fun Context.fireWellnessPlanStartTrackingClick(pet: PetV2, tracker: DomainTracker) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle("myfuzzy petwellness plan")
                .text("start")
                .type("button")
                .location("petwellness card")
                .funnel("myfuzzy petwellness plan and tracking")
                .petId1(pet.id)
                .petType(pet.species)
                .petBreed(pet.breed)
                .petBirthday(pet.birthdate)
                .petGender(pet.sex)
                .recommendationActionType("tracking")
                .recommendationCategory(tracker.category.name)
                .recommendationFrequency(tracker.frequency)
                .recommendationId(tracker.recommendationId.toLong())
                .build()
        )
}

/**
 * The clicked category becomes both the text and the destination suffix; for example, "dental"
 * gives destination "myfuzzy petwellness plan dental".
 */
fun Context.fireWellnessPlanCategoryCarouselClick(pet: PetV2, categoryClicked: String) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle("myfuzzy petwellness plan")
                .text(categoryClicked)
                .type("icon")
                .location("top")
                .destination("myfuzzy petwellness plan $categoryClicked")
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
 * Labelled "home", but its destination is "care plan", the screenTitle of the update-profile and
 * view-now clicks.
 */
fun Context.fireWellnessPlanBackClick(pet: PetV2) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle("myfuzzy petwellness plan")
                .text("home")
                .type("text")
                .destination("care plan")
                .funnel("myfuzzy petwellness plan and tracking")
                .petId1(pet.id)
                .petType(pet.species)
                .petBreed(pet.breed)
                .petBirthday(pet.birthdate)
                .petGender(pet.sex)
                .build()
        )
}
